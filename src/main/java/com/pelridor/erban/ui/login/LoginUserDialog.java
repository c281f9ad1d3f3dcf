/*
 * Shows a full-screen dialog listing the saved login accounts of one type, ID or e-mail, read from
 * a JSON array kept in SharedPreferences. After construction, loadHistory must run to set the
 * type, the highlighted account and the listener, and to fill the rows. Tapping a row stores it as
 * user_login_id and reports it. The close icon confirms, then deletes the row from both the
 * adapter and the stored array, moving the selection to the first row or clearing everything when
 * none remain. The static remember writes the newest account first with its password sealed by
 * sealPassword, and loadHistory unseals it with openPassword.
 */
package com.pelridor.erban.ui.login;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.ui.bean.LabelInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserDialog extends AppCompatDialog implements android.view.View.OnClickListener {
    /**
     * Rows in the same order as the stored JSON array, since loadHistory adds entries in array
     * order; deleteHistory relies on this to remove one index from both.
     */
    private RVBindingAdapter<LabelInfo> adapter;
    private Context context;
    /**
     * Account string whose row is drawn highlighted; after the highlighted account is deleted it
     * is replaced by the first remaining row.
     */
    private String currentLoginId;
    private RecyclerView recyclerView;
    /**
     * Scratch list that loadHistory fills before handing it to the adapter.
     */
    private List<LabelInfo> historyList = new ArrayList<>();
    /**
     * Set by loadHistory; while it is null, selectItem ignores taps.
     */
    private LoginDialogListener callback;
    // 1: ID login, 2: e-mail login
    private int loginType;

    /**
     * Builds the window and adapter at once; the list stays empty until loadHistory runs.
     */
    public LoginUserDialog(Context context) {
        super(context, R.style.BottomSelectDialogNotTransparent);
        init(context);
    }

    /**
     * Reads the stored array for the current type, asks for confirmation, then removes index
     * position from both the adapter rows and the array; any exception is logged rather than
     * thrown.
     */
    private void deleteHistory(int position, String id) {
        try {
            String history = null;
            if (this.loginType == 1) {
                history = ((String) SharedPreferencesUtils.get(context, "cache_id_login_user", "")).toString();
            } else if (loginType == 2) {
                history = ((String) SharedPreferencesUtils.get(context, "cache_email_login_user", "")).toString();
            }
            // Final copy so the confirm listener can read the snapshot taken before the dialog
            // opened.
            String finalHistory = history;
            // An empty store means no confirmation dialog is shown.
            if (!history.isEmpty()) {
                CommonDialog dialog = new CommonDialog(context);
                // The prompt names the account, wrapped as (ID:account) for ID logins and
                // (account) for e-mail logins.
                dialog.showOkCancelDialog(context.getString(R.string.delete_id_login_tips, loginType == 1 ? "(ID:" + adapter.getPosition(position).getContent() + ")" : "(" + adapter.getPosition(position).getContent() + ")"), false, new CommonDialog.ConfirmListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        try {
                            // Each removal is bounds-checked, so a position past the end leaves
                            // that list unchanged.
                            if (adapter.getmDataList().size() > position) {
                                adapter.remove(position);
                            }
                            // Parsed from the earlier snapshot rather than reread, so the removed
                            // index refers to that snapshot.
                            JSONArray array = new JSONArray(finalHistory);
                            if (array.length() > position) {
                                array.remove(position);
                            }
                            // While entries remain, the shortened array is saved; otherwise both
                            // the history and user_login_id are cleared.
                            if (array.length() > 0) {
                                if (loginType == 1) {
                                    SharedPreferencesUtils.put(context, "cache_id_login_user", array.toString());
                                } else if (loginType == 2) {
                                    SharedPreferencesUtils.put(context, "cache_email_login_user", array.toString());
                                }

                                // When the deleted account was the highlighted one, the new first
                                // row is reported and highlighted, e.g. deleting row 0 of [a, b]
                                // selects b.
                                if (currentLoginId.equals(id)) {
                                    callback.onLoginSelected(adapter.getPosition(0));
                                    currentLoginId = adapter.getPosition(0).getContent();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The dialog closes before the store is cleared, and the listener
                                // then learns that no history is left.
                                LoginUserDialog.this.dismiss();
                                if (loginType == 1) {
                                    SharedPreferencesUtils.put(context, "cache_id_login_user", "");
                                    SharedPreferencesUtils.put(getContext(), "user_login_id", "");
                                } else if (loginType == 2) {
                                    SharedPreferencesUtils.put(context, "cache_email_login_user", "");
                                    SharedPreferencesUtils.put(getContext(), "user_login_id", "");
                                }
                                callback.onHistoryCleared();
                            }
                        } catch (Exception e) {
                            APPLog.e("UserLoginDialog", "delHis", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            APPLog.e("UserLoginDialog", "delHis", e);
        }
    }

    /**
     * Width and height are MATCH_PARENT, so the dialog window fills the screen. Tapping the root
     * layout or the arrow closes it.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_login_user);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(new DisplayMetrics());
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserDialog.this.dismiss();
            }
        });

        findViewById(R.id.iv_arrow).setOnClickListener(v -> {
            LoginUserDialog.this.dismiss();
        });

        // The adapter is in place before loadHistory, which only adds rows to it.
        setupAdapter();
        historyList.clear();
    }

    private void setupAdapter() {
        adapter = new RVBindingAdapter<LabelInfo>(context, 16) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> baseBindingViewHolder, int position) {
                ShapeConstraintLayout sclParent = (ShapeConstraintLayout) baseBindingViewHolder.itemView.findViewById(R.id.scl_item);
                ImageView ivRight = (ImageView) baseBindingViewHolder.itemView.findViewById(R.id.iv_right);
                // With no current account, every row is drawn unselected.
                if (!TextUtils.isEmpty(currentLoginId)) {
                    if (adapter.getPosition(position).getContent().equals(currentLoginId)) {
                        sclParent.getShapeDrawableBuilder()
                                .setRadius(ScreenUtil.dip2px(10))
                                .setSolidColor(context.getResources().getColor(R.color.white))
                                .setStrokeColor(0xff8f3aff)
                                .setStrokeSize(ScreenUtil.dip2px(1.5f)).intoBackground();
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        sclParent.getShapeDrawableBuilder()
                                .setRadius(ScreenUtil.dip2px(10))
                                .setSolidColor(context.getResources().getColor(R.color.white))
                                .setStrokeColor(0x0)
                                .setStrokeSize(0).intoBackground();
                        ivRight.setVisibility(View.GONE);
                    }
                    // ID rows get an "ID: " prefix; e-mail rows show the address alone.
                    if (loginType == 1) {
                        ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_id)).setText("ID: " + adapter.getPosition(position).getContent());
                    } else {
                        ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_id)).setText(adapter.getPosition(position).getContent());
                    }
                } else {
                    sclParent.getShapeDrawableBuilder()
                            .setRadius(ScreenUtil.dip2px(10))
                            .setSolidColor(context.getResources().getColor(R.color.white))
                            .setStrokeColor(0x0)
                            .setStrokeSize(0).intoBackground();
                    ivRight.setVisibility(View.GONE);
                    if (loginType == 1) {
                        ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_id)).setText("ID: " + adapter.getPosition(position).getContent());
                    } else {
                        ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_id)).setText(adapter.getPosition(position).getContent());
                    }
                }
                // Both listeners capture the bound position, which deleteHistory and selectItem
                // use as the index into the rows.
                baseBindingViewHolder.itemView.findViewById(R.id.iv_close).setOnClickListener(view -> deleteHistory(position, adapter.getPosition(position).getContent()));
                baseBindingViewHolder.itemView.setOnClickListener(view -> selectItem(position, view));
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_login_user;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the type, the highlighted account and the listener, then turns each stored entry into a
     * row: content from login_id or login_email, footer from the opened password ("" if it cannot
     * be opened), title from the avatar, and subtitle from the nick, or "" when there is none. A
     * malformed array is rethrown as a RuntimeException.
     */
    public void loadHistory(int type, String currentLoginId, LoginDialogListener callback) {
            this.loginType = type;
            this.currentLoginId = currentLoginId;
            this.callback = callback;
            try {
                if (type == 1) {
                    String history = ((String) SharedPreferencesUtils.get(context, "cache_id_login_user", "")).toString();
                    if (!history.isEmpty()) {
                        JSONArray array = new JSONArray(history);
                        for (int i = 0; i < array.length(); i++) {
                            // An element that is not an object fails this cast, and a missing
                            // login_pwd or login_avatar key makes getString throw JSONException.
                            JSONObject item = (JSONObject) array.get(i);
                            LabelInfo labelInfo = new LabelInfo();
                            labelInfo.setContent(item.getString("login_id"));
                            labelInfo.setFooter(openPassword(item.getString("login_pwd")));
                            labelInfo.setTitle(item.getString("login_avatar"));
                            if (item.has("login_nick")) {
                                labelInfo.setSubtitle(item.getString("login_nick"));
                            } else {
                                labelInfo.setSubtitle("");
                            }
                            historyList.add(labelInfo);
                        }
                        adapter.addAll(historyList);
                    }
                } else if (type == 2) {
                    String history = ((String) SharedPreferencesUtils.get(context, "cache_email_login_user", "")).toString();
                    if (!history.isEmpty()) {
                        JSONArray array = new JSONArray(history);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            LabelInfo labelInfo = new LabelInfo();
                            labelInfo.setContent(item.getString("login_email"));
                            labelInfo.setFooter(openPassword(item.getString("login_pwd")));
                            labelInfo.setTitle(item.getString("login_avatar"));
                            if (item.has("login_nick")) {
                                labelInfo.setSubtitle(item.getString("login_nick"));
                            } else {
                                labelInfo.setSubtitle("");
                            }
                            historyList.add(labelInfo);
                        }
                        adapter.addAll(historyList);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Saves the chosen account as user_login_id, reports the row and closes; without a listener
     * the tap does nothing and the dialog stays open.
     */
    private void selectItem(int position, View v) {
        if (callback != null) {
            SharedPreferencesUtils.put(getContext(), "user_login_id", adapter.getPosition(position).getContent());
            callback.onLoginSelected(adapter.getPosition(position));
            dismiss();
        }
    }

    /**
     * onLoginSelected receives the row's LabelInfo, whose footer holds the opened password;
     * onHistoryCleared follows deletion of the last entry.
     */
    interface LoginDialogListener {
        void onLoginSelected(LabelInfo labelInfo);
        void onHistoryCleared();
    }

    @Override
    public void onClick(View view) {
        LoginUserDialog.this.dismiss();
    }

    @Override
    public void show() {
        // Exceptions from showing the window are swallowed, so a failed show leaves the dialog
        // hidden without any error.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Profile listener that remember registers while the signed-in profile is not yet cached; it
     * is static, so each remember call removes the previous one and at most one waits at a time.
     */
    private static Object pendingProfileClient;

    /**
     * Puts an account that just signed in first among the saved accounts of its kind (1 ID, 2
     * e-mail; three at most, as the sign-in screens list them), the one quick login offers next.
     */
    public static void remember(Context context, int loginType, String account, String password) {
        // Any loginType other than 1 is stored as an e-mail login.
        String key = loginType == 1 ? "cache_id_login_user" : "cache_email_login_user";
        String field = loginType == 1 ? "login_id" : "login_email";
        try {
            String saved = (String) SharedPreferencesUtils.get(context, key, "");
            JSONArray old = saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
            // Cached profile of the signed-in user, null until it is fetched; uid marks whose
            // profile update to wait for.
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
            // the profile is fetched at sign-in: the nick and avatar are saved again once it is there
            if (pendingProfileClient != null) CoreManager.removeClient(pendingProfileClient);
            pendingProfileClient = null;
            Context appContext = context.getApplicationContext();
            // With no cached profile, the entry is saved with an empty nick and avatar, and this
            // listener calls remember again once the profile arrives, rewriting the entry with
            // both filled in.
            if (userInfo == null) CoreManager.addClient(pendingProfileClient = new Object() {
                @CoreEvent(coreClientClass = IUserClient.class)
                public void onCurrentUserInfoUpdate(UserInfo info) {
                    // Updates for other users are ignored and leave the listener registered.
                    if (info.getUid() != uid) return;
                    // Unregisters before calling remember again; if the profile is still uncached
                    // then, that call registers a fresh listener.
                    CoreManager.removeClient(this);
                    pendingProfileClient = null;
                    remember(appContext, loginType, account, password);
                }
            });
            JSONObject entry = new JSONObject();
            entry.put(field, account);
            entry.put("login_pwd", sealPassword(password));
            entry.put("login_avatar", userInfo == null || userInfo.getAvatar() == null ? "" : userInfo.getAvatar());
            entry.put("login_nick", userInfo == null || userInfo.getNick() == null ? "" : userInfo.getNick());
            // The new list holds this account first, then the old entries in order, skipping the
            // same account and stopping at three; e.g. old [b, a, c, d] with account a gives [a,
            // b, c].
            JSONArray array = new JSONArray();
            array.put(entry);
            for (int i = 0; i < old.length() && array.length() < 3; i++) {
                if (!account.equals(old.getJSONObject(i).optString(field))) {
                    array.put(old.get(i));
                }
            }
            SharedPreferencesUtils.put(context, key, array.toString());
            // Also records the account under user_login_id, the key that selectItem writes.
            SharedPreferencesUtils.put(context, "user_login_id", account);
        } catch (JSONException e) {
            APPLog.e("UserLoginDialog", "remember", e);
        }
    }

    /**
     * The password as saved: Base64 of the GCM IV and ciphertext under an Android Keystore key,
     * or "" where there is no keystore (before Android 6) or it fails; never the plain password.
     */
    static String sealPassword(String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return "";
        try {
            Key key = savedKey();
            // The keystore alias login_history is created on first use for AES-GCM without
            // padding, and later calls reuse it.
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder("login_history",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
                key = generator.generateKey();
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Initialised with no parameters, the Keystore cipher picks a fresh random IV for each
            // call, read back with getIV.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Output is the IV followed by the ciphertext with its tag; openPassword takes the
            // first 12 bytes as the IV.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The key the saved passwords are sealed with, null before the first is saved. */
    private static Key savedKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore provider is opened by loading with null, with no stream or password.
        keyStore.load(null);
        // getKey returns null while the alias does not exist.
        return keyStore.getKey("login_history", null);
    }

    /** The password sealPassword saved, or "" for one that does not open (none saved, or an old plain one). */
    static String openPassword(String sealed) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return "";
        try {
            Key key = savedKey();
            // Any failure (no key, bad Base64, input shorter than 12 bytes, or a tag mismatch)
            // ends in the catch and gives "".
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Uses a 128-bit tag with the IV from bytes 0 to 11; the remaining bytes are
            // ciphertext and tag.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
