/*
 * Runs one search key against two endpoints, rooms and users, and shows each result list under its
 * own label. search sends both requests together and records the key plus a count of two pending
 * answers. Each answer or error for the current key fills its list or shows a toast, then counts
 * down. showResults sets the labels and the empty message once both have arrived. Answers for a
 * key that is no longer the latest are ignored and do not touch the count.
 */
package com.pelridor.erban.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search from the home screen: one key looks up rooms and users at once. A room opens the voice
 * room, a user opens the profile.
 */
public class SearchActivity extends BaseActivity {

    private EditText keyInput;
    private TextView emptyText;
    private View roomLabel;
    private View userLabel;
    private BaseAdapter<HomeRoom> roomAdapter;
    private BaseAdapter<UserInfo> userAdapter;
    /** The key of the last search; answers to an older key are dropped. */
    private String searchedKey = "";
    /**
     * The number of answers still awaited for searchedKey. search sets it to 2 and answered
     * decrements it.
     */
    private int pendingAnswers;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keyInput = findViewById(R.id.et_search);
        emptyText = findViewById(R.id.tv_empty);
        roomLabel = findViewById(R.id.tv_room_label);
        userLabel = findViewById(R.id.tv_user_label);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        keyInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        RecyclerView roomList = findViewById(R.id.rv_room);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new BaseAdapter<>(R.layout.list_item_home_hot_normal_new, 14);
        roomAdapter.setOnItemClickListener((adapter, view, position) ->
                AVRoomActivity.start(this, roomAdapter.getData().get(position).getUid()));
        roomList.setAdapter(roomAdapter);

        RecyclerView userList = findViewById(R.id.rv_user);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new BaseAdapter<>(R.layout.list_item_home_user_normal, 29);
        userAdapter.setOnItemClickListener((adapter, view, position) ->
                NewUserInfoActivity.Companion.start(this, userAdapter.getData().get(position).getUid()));
        userList.setAdapter(userAdapter);
        // This runs before any search. searchedKey is empty, so both labels and the empty text are
        // hidden.
        showResults();
    }

    private void search() {
        // Surrounding spaces are trimmed, so a key of only spaces counts as empty and sends
        // nothing.
        String key = keyInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToastText(getString(R.string.search_empty_home));
            return;
        }
        // The key is recorded before the requests go out, so both callbacks can compare it with
        // the key they captured.
        searchedKey = key;
        pendingAnswers = 2;
        // One params map serves both requests, so both search with the same key.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("key", key);
        RxNetClient.getInstance().request(ApiUrls.getSearchRoomUrl(), params,
                new RxNetClient.ResponseCallback<ServiceResult<List<HomeRoom>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<HomeRoom>> response) {
                        // Example: the user searches 'a', then searches 'b' before 'a' answers.
                        // searchedKey is now 'b', so the room answer for 'a' is dropped, and only
                        // the two answers for 'b' count down.
                        if (key.equals(searchedKey)) {
                            // A failed answer becomes an empty list, which clears the rows left
                            // from the previous key.
                            roomAdapter.setNewData(resultOf(response));
                            answered();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onSearchError(key, e);
                    }
                });
        RxNetClient.getInstance().request(ApiUrls.getSearchUserUrl(), params,
                new RxNetClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        if (key.equals(searchedKey)) {
                            userAdapter.setNewData(resultOf(response));
                            answered();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onSearchError(key, e);
                    }
                });
    }

    /** A failed answer (code other than success) shows its message and no results. */
    private <T> List<T> resultOf(ServiceResult<List<T>> response) {
        // A null answer, a non-success code or missing data each give a new empty list. A toast
        // shows only when the answer carries a non-empty message.
        if (response == null || !response.isSuccess() || response.getData() == null) {
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                showToastText(response.getMessage());
            }
            return new ArrayList<>();
        }
        return response.getData();
    }

    private void onSearchError(String key, Exception e) {
        // Errors for an older key are dropped. For the current key, the error counts as that
        // endpoint's answer, so the results still show when the other answer arrives.
        if (key.equals(searchedKey)) {
            showToastText(e.getMessage());
            answered();
        }
    }

    private void answered() {
        pendingAnswers--;
        // The labels and empty text change only after both endpoints have answered. The first
        // answer fills its list but leaves them as they were.
        if (pendingAnswers <= 0) {
            showResults();
        }
    }

    private void showResults() {
        // Each label shows only above a list that has rows. The empty text needs a search to have
        // been made and both lists to be empty.
        boolean hasRooms = !roomAdapter.getData().isEmpty();
        boolean hasUsers = !userAdapter.getData().isEmpty();
        roomLabel.setVisibility(hasRooms ? View.VISIBLE : View.GONE);
        userLabel.setVisibility(hasUsers ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(!hasRooms && !hasUsers && !TextUtils.isEmpty(searchedKey) ? View.VISIBLE : View.GONE);
    }
}
