/*
 * A screen for editing a room's name, opened for a result with a RoomInfo under the "key" extra.
 * onCreate sets the title, fills the field from that RoomInfo and adds a save button to the title
 * bar. Saving validates and filters the text, shows a progress dialog and asks the presenter to
 * update the room. Room owners and room admins use separate requests. The presenter's success
 * callback returns the filtered text with RESULT_OK and closes the screen. The fail callback
 * closes the dialog and shows the error. Subclasses change the open steps to edit other fields
 * with the same flow.
 */
package com.pelridor.erban.avroom.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelridor.erban.R
import com.pelridor.erban.base.BaseMvpActivity
import com.pelridor.erban.base.TitleBar
import com.pelridor.erban.libcommon.base.annotation.BindPresenter
import com.pelridor.erban.libcommon.util.SensitiveWordUtil
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter
import com.pelridor.xchat_core.room.view.IRoomSettingView

@BindPresenter(RoomSettingPresenter::class)
open class RoomRenameActivity : BaseMvpActivity<IRoomSettingView, RoomSettingPresenter>(), IRoomSettingView {
    /**
     * Stays null when the intent has no extras or no parcel under "key".
     */
    private var roomInfo: RoomInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_rename)
        // Runs before the extras are read, so overrides of setupTitle cannot rely on roomInfo.
        setupTitle()
        // Without extras this whole block is skipped, so neither the save button nor the delete
        // listener is set up.
        intent.extras?.apply {
            roomInfo = getParcelable("key")
            // The save button is added even without a RoomInfo. Saving then only opens and closes
            // the dialog.
            if (roomInfo != null) {
                fillInput()
            }
            addSaveButton()
            setClickListener()
        }
    }

    protected open fun fillInput() {
        getCachedView<EditText>(R.id.et_input)!!.setText(roomInfo?.title)
    }

    protected fun addSaveButton() {
        val saveButton = TextView(this@RoomRenameActivity)
        // 设置样式
        saveButton.text = getString(R.string.save_text)
        saveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        saveButton.setTextColor(-0x1)
        saveButton.setBackgroundResource(R.drawable.shape_save_bg)
        // Converts 10dp horizontal and 5dp vertical padding to pixels for the device density.
        saveButton.setPadding(
            UIUtil.dip2px(applicationContext, 10.0),
            UIUtil.dip2px(applicationContext, 5.0),
            UIUtil.dip2px(applicationContext, 10.0),
            UIUtil.dip2px(applicationContext, 5.0)
        )
        // Goes through the open saveRoom, so a subclass's save logic runs from this same button.
        saveButton.setOnClickListener { saveRoom() }

        val titleBar = getCachedView<TitleBar>(R.id.title_bar)
        // Relies on the title bar from initTitleBar in setupTitle, which ran earlier in onCreate.
        titleBar!!.actionLayout.addView(saveButton)
    }

    protected fun setClickListener() {
        getCachedView<ImageView>(R.id.iv_del)!!.setOnClickListener { clearInput() }
    }

    protected open fun setupTitle() {
        initTitleBar(getString(R.string.room_name))
        mTitleBar.setLeftImageResource(R.drawable.room_topic_close)
    }

    protected open fun clearInput() {
        getCachedView<EditText>(R.id.et_input)!!.setText("")
    }

    protected open fun saveRoom() {
        // The checks run in order, and each one returns before the dialog opens. An empty field
        // shows the empty toast, and 31 characters show the max-length toast.
        if (getCachedView<EditText>(R.id.et_input)!!.getText().isEmpty()) {
            toast(getString(R.string.room_name_not_empty))
            return
        }
        if (getCachedView<EditText>(R.id.et_input)!!.getText().length > 30) {
            toast(getString(R.string.room_name_max_length))
            return
        }
        // Filtering happens after the length check, so the 30-character limit applies to the raw
        // text.
        val roomName = SensitiveWordUtil.filterSensitiveWords(
            getCachedView<EditText>(R.id.et_input)!!.getText().toString(),
            SensitiveWordUtil.MIN_MATCH_TYPE
        )

        // The progress dialog is shown before the role checks, so it is closed by the success
        // or fail callbacks, or right away when no request is sent.
        getDialogManager().showProgressDialog(this@RoomRenameActivity, getString(R.string.waiting_text))
        if (roomInfo != null) {
            // A user who is both owner and admin takes the owner path.
            if (AvRoomDataManager.get().isRoomOwner) {
                // Every field other than the name is copied from the RoomInfo passed in, so only
                // the title changes.
                getMvpPresenter().updateRoomInfo(
                    roomName,
                    roomInfo!!.getRoomNotice(),
                    roomInfo!!.roomPwd,
                    roomInfo!!.getRoomTag(),
                    roomInfo!!.tagId,
                    roomInfo!!.getBackPic(),
                    roomInfo!!.getAvatar(),
                    roomInfo!!.getGif(),
                    roomInfo!!.getRoomPatternId(),
                    roomInfo!!.getMicSkinId(),
                    roomInfo!!.getParentPatternId(),
                    roomInfo!!.isPkAdminOpen()
                )
            } else if (AvRoomDataManager.get().isRoomAdmin) {
                // The admin request names the room by its uid and sends fewer fields than the
                // owner request.
                getMvpPresenter().updateByAdmin(
                    roomInfo!!.getUid(),
                    roomName,
                    roomInfo!!.getRoomNotice(),
                    roomInfo!!.roomPwd,
                    roomInfo!!.getRoomTag(),
                    roomInfo!!.tagId,
                    roomInfo!!.getBackPic(),
                    roomInfo!!.getRoomPatternId(),
                    roomInfo!!.getMicSkinId(),
                    roomInfo!!.getParentPatternId()
                )
            } else {
                getDialogManager().dismissDialog()
            }
        } else {
            getDialogManager().dismissDialog()
        }
    }

    override fun updateRoomInfoSuccess(result: Int?) {
        TODO("not implemented")
    }

    override fun updateRoomInfoSuccess(info: RoomInfo?) {
        // The result is taken from the field when success arrives, not from the returned info, and
        // is filtered again. A subclass's value, such as a password, goes through the same filter.
        val intent = Intent()
        intent.putExtra(
            "key", SensitiveWordUtil.filterSensitiveWords(
                getCachedView<EditText>(R.id.et_input)!!.getText().toString(),
                SensitiveWordUtil.MIN_MATCH_TYPE
            )
        )
        // The result is set before finish, so the caller receives it in onActivityResult.
        setResult(Activity.RESULT_OK, intent)
        getDialogManager().dismissDialog()
        finish()
    }

    override fun updateRoomInfoFail(error: String?) {
        // The screen stays open with the text in place, so the user can retry.
        getDialogManager().dismissDialog()
        toast(error)
    }

    override fun onBuyRoomPwdSuccess() {
        TODO("not implemented")
    }

    override fun onBuyRoomPwdFail(error: Int, errorMsg: String?) {
        TODO("not implemented")
    }

    override fun onResultRequestTagAllSuccess(data: List<TabInfo>?) {
    }

    override fun onResultRequestTagAllFail(error: String?) {
    }

    override fun onResultRequestRoomMemberPayMoney(error: String?) {
        TODO("not implemented")
    }

    override fun updateRoomTypeSuccess(result: Int?) {
        TODO("Not yet implemented")
    }

    override fun onResultRequestMicStatusSuccess(equipInfo: Int) {
    }

    override fun onResultRequestMicStatusFail(error: String?) {
    }

    /**
     * Gives subclasses read access to the private RoomInfo.
     */
    fun getRoomInfo(): RoomInfo? {
        return roomInfo
    }

    /**
     * Maps each view id to the view it resolved to. A subclass's override does not use this map.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Finds a view by id; views that are found are kept for later lookups
    @Suppress("UNCHECKED_CAST")
    open fun <T : View?> getCachedView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // The cast is unchecked, so asking for the wrong T fails at the caller when the value is
        // used.
        return view as T?
    }

    companion object {
        /**
         * Matches the "key" extra that onCreate reads, and the caller gets the result under reqId.
         */
        fun start(activity: Activity, reqId: Int, roomInfo: RoomInfo) {
            val intent = Intent(activity, RoomRenameActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("key", roomInfo)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, reqId)
        }
    }

}
