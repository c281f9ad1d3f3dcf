/*
 * A password screen built on the room rename screen: it takes over that screen's layout, save
 * button, presenter and result callbacks, and changes only the hint, the field contents, the title
 * and what is sent. Saving sends the typed password together with every other room field copied
 * from the RoomInfo passed in by start. On success the base class returns the typed text (after
 * sensitive-word filtering) as the result.
 */
package com.pelridor.erban.avroom.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.BindPresenter
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter

@BindPresenter(RoomSettingPresenter::class)
class RoomChangePwActivity : RoomRenameActivity() {
    /**
     * Only fills the field when a password already exists, so a room without one shows just the
     * hint.
     */
    override fun fillInput() {
        getCachedView<EditText>(R.id.et_input)!!.setHint(getString(R.string.input_password))
        if (!TextUtils.isEmpty(getRoomInfo()?.roomPwd)) {
            getCachedView<EditText>(R.id.et_input)!!.setText(getRoomInfo()?.roomPwd)
        }
    }

    override fun setupTitle() {
        // The base onCreate calls this before fillInput, so the numeric input type is already set
        // when any saved password is placed in the field.
        getCachedView<EditText>(R.id.et_input)!!.inputType = InputType.TYPE_CLASS_NUMBER
        initTitleBar(getString(R.string.room_password))
        mTitleBar.setLeftImageResource(R.drawable.room_topic_close)

    }

    override fun saveRoom() {
        // Only the maximum is checked, and an empty field passes. For example, 9 digits shows a
        // toast and sends nothing, while 8 digits or an empty string is sent.
        if (getCachedView<EditText>(R.id.et_input)!!.getText().length > 8) {
            toast(getString(R.string.room_pw_max_length))
            return
        }

        getDialogManager().showProgressDialog(this@RoomChangePwActivity, getString(R.string.waiting_text))
        if (getRoomInfo() != null) {
            // The owner check comes first, so a user who is both owner and admin takes the owner
            // path.
            if (AvRoomDataManager.get().isRoomOwner) {
                getMvpPresenter().updateRoomInfo(
                    getRoomInfo()!!.title,
                    getRoomInfo()!!.getRoomNotice(),
                    getCachedView<EditText>(R.id.et_input)!!.getText().toString(),
                    getRoomInfo()!!.getRoomTag(),
                    getRoomInfo()!!.tagId,
                    getRoomInfo()!!.getBackPic(),
                    getRoomInfo()!!.getAvatar(),
                    getRoomInfo()!!.getGif(),
                    getRoomInfo()!!.getRoomPatternId(),
                    getRoomInfo()!!.getMicSkinId(),
                    getRoomInfo()!!.getParentPatternId(),
                    getRoomInfo()!!.isPkAdminOpen()
                )
            } else if (AvRoomDataManager.get().isRoomAdmin) {
                // The admin request also passes the room's uid. It does not send avatar, gif or
                // the PK admin flag.
                getMvpPresenter().updateByAdmin(
                    getRoomInfo()!!.getUid(),
                    getRoomInfo()!!.title,
                    getRoomInfo()!!.getRoomNotice(),
                    getCachedView<EditText>(R.id.et_input)!!.getText().toString(),
                    getRoomInfo()!!.getRoomTag(),
                    getRoomInfo()!!.tagId,
                    getRoomInfo()!!.getBackPic(),
                    getRoomInfo()!!.getRoomPatternId(),
                    getRoomInfo()!!.getMicSkinId(),
                    getRoomInfo()!!.getParentPatternId()
                )
            } else {
                getDialogManager().dismissDialog()
            }
        } else {
            getDialogManager().dismissDialog()
        }
    }

    /**
     * This map is separate from the base class's private cache, because this override replaces the
     * lookup for the base class's calls too.
     */
    private val viewCache2 = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> getCachedView(viewId: Int): T? {
        // Only views that are found are stored, so an id missing from the layout is searched again
        // on every call.
        var view = viewCache2[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache2[viewId] = view
            }
        }
        return view as T?
    }

    companion object {
        /**
         * The RoomInfo goes under the "key" extra that the base onCreate reads, and the result
         * comes back to the caller under reqId.
         */
        fun start(activity: Activity, reqId: Int, roomInfo: RoomInfo) {
            val intent= Intent(activity, RoomChangePwActivity::class.java)
            intent.putExtras(Bundle().also {
                it.putParcelable("key", roomInfo)
            })
            activity.startActivityForResult(intent, reqId)
        }
    }
}
