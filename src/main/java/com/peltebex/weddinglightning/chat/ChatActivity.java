/*
 * Runs a single or group chat screen: it reads the peer, conversation ids, an optional card and
 * optional auto-send text from the launch intent, passes sending and live messages to a
 * ChatPresenter, and renders them through a ChatAdapter over the shared messages list. Older
 * history comes from an HTTP endpoint rather than the presenter. It walks the current conversation
 * id first and then each id in historyConversationIds, and rebuilds server items into TIM messages
 * that are prepended to the list. Picker, camera and preview results return through
 * onActivityResult, and a context menu on rows offers delete, resend, save and revoke. JPush
 * delivery is stopped while the screen is in front and resumed when it pauses.
 */
package com.peltebex.weddinglightning.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.peltebex.weddinglightning.chat.adapter.ChatAdapter;
import com.peltebex.weddinglightning.chat.bean.IMCardInfo;
import com.peltebex.weddinglightning.chat.bean.IMImageInfo;
import com.peltebex.weddinglightning.chat.bean.IMMessageBean;
import com.peltebex.weddinglightning.chat.bean.IMMessageBuilder;
import com.peltebex.weddinglightning.chat.bean.IMMessageItem;
import com.peltebex.weddinglightning.chat.model.ChatMessage;
import com.peltebex.weddinglightning.chat.model.ChatMessageFactory;
import com.peltebex.weddinglightning.chat.model.CustomMessage;
import com.peltebex.weddinglightning.chat.model.FileMessage;
import com.peltebex.weddinglightning.chat.model.ImageMessage;
import com.peltebex.weddinglightning.chat.model.TextMessage;
import com.peltebex.weddinglightning.chat.model.VideoMessage;
import com.peltebex.weddinglightning.chat.model.VideoMessageSender;
import com.peltebex.weddinglightning.chat.model.VoiceMessage;
import com.peltebex.weddinglightning.chat.utils.FileUtil;
import com.peltebex.weddinglightning.chat.utils.PlayerManager;
import com.peltebex.weddinglightning.chat.utils.VoiceRecorder;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.qcloud.ui.VoiceSendingView;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import library.http.HLRequestParamsEntity;
import library.base.bean.BaseHaloBean;
import library.http.RequestManager;
import library.http.callback.RequestCallback;
import library.util.PhoneDialogUtils;
import library.view.LoadingImageView;

/**
 * 聊天界面，包括单聊和群聊
 */
public class ChatActivity extends HaloBaseHttpAppActivity implements ChatView {

    /**
     * -------------常量 begin-------------
     */
    private static final String TAG = "ChatActivity";

    /**
     * Passed to RequestManager.requestDefault as the tag of each history-record request.
     */
    private static final String REQUEST_IM_RECORD = "REQUEST_IM_RECORD";

    // 照相请求码
    private static final int REQUEST_CODE_CAMERA = 100;
    // 发送图片请求码
    private static final int REQUEST_CODE_IMAGE = 200;
    // 发送文件请求码
    private static final int REQUEST_CODE_FILE = 300;
    // 查看本地缩略图请求码
    private static final int REQUEST_CODE_PREVIEW = 400;
    // 拍摄小视频请求码
    private static final int REQUEST_CODE_VIDEO = 500;
    /**
     * -------------常量 end-------------
     */

    /**
     * -------------变量 begin-------------
     */
    // 历史信息
    private List<ChatMessage> messages = new ArrayList<>();

    // 音频录制类
    private VoiceRecorder voiceRecorder = new VoiceRecorder();

    /**
     * Built in initView over the messages list itself, so each change to messages reaches the
     * screen only after notifyDataSetChanged.
     */
    private ChatAdapter adapter;

    /**
     * Input panel that calls back into this ChatView for send and voice actions; its text is what
     * onPause saves as a draft.
     */
    private ChatInput chatInput;

    /**
     * Created in initView from identify and conversationType, started at the end of initView and
     * stopped in onDestroy.
     */
    private ChatPresenter presenter;

    // 标识（群聊或者用户id）
    private String identify;

    // 会话类型（群聊或者个人用户聊天）
    private TIMConversationType conversationType;

    // 图片文件的Uri
    private Uri photoUri;

    /**
     * Visible only between startSendVoice and endSendVoice.
     */
    private VoiceSendingView voiceSendingView;

    /**
     * Main-thread handler used only to post and cancel titleUpdater.
     */
    private Handler handler = new Handler();

    /**
     * Message list; scrolling to its top row triggers loading of older history.
     */
    private ListView listView;

    // 对方头像
    private String avatar = "";

    // 对方昵称
    private String nickname = "";

    /**
     * Extra conversation ids loaded in order once historyIndex has moved past -1;
     * showMessage(List) and getMessage call size() on it, so it must be non-null.
     */
    private List<String> historyConversationIds;

    // 会话id
    private String conversationId = "";

    /**
     * Number offered by the call dialog behind the title's phone icon.
     */
    private String phone = "";

    /**
     * Sent once after the first history batch arrives; the value "hl_card" sends the card instead
     * of text. It is set to null before sending so later batches do not send it again.
     */
    private String autoText = "";

    /**
     * When non-null, initView shows the card panel and sendCard can send it as a custom message.
     */
    private IMCardInfo cardInfo;

    /**
     * Panel filled from cardInfo in initView; it stays hidden when there is no card and can be
     * closed with cardCloseButton.
     */
    private LinearLayout cardLayout;

    private LoadingImageView coverImage;

    private HLTextView cardTitleText;

    private HLTextView cardSubtitleText;

    private HLTextView cardPriceText;

    private ImageView cardCloseButton;

    private HLTextView cardSendButton;
    /**
     * -------------变量 end-------------
     */

    /**
     * 页面启动
     *
     * @param context        上下文
     * @param identify       标识，群聊（群id）或者聊天（用户id）
     * @param conversationId 会话id
     */
    public static void start(Context context, String identify, TIMConversationType type, String avatar, String nickname, String conversationId, String phone, List<String> historyConversationIds, IMCardInfo cardInfo, String autoText) {
        // Stores each argument under the key that initView reads back. historyConversationIds is
        // cast to Serializable, so the list passed in must be a serializable implementation such
        // as ArrayList.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("phone", phone);
        intent.putExtra("auto_text", autoText);
        intent.putExtra("history_conversation_id", (Serializable) historyConversationIds);
        intent.putExtra("cardInfo", cardInfo);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * 设置语音对象的int成员，反射实现
     *
     * @param element   语音对象
     * @param fieldName 成员名
     * @param value     值
     */
    private void setSoundIntField(TIMSoundElem element, String fieldName, int value) {
        // Looks up the field by name on TIMSoundElem and makes it accessible, so
        // loadHistoryMessages can write the element's dataSize and duration members directly.
        // getDeclaredField finds only fields declared on TIMSoundElem itself, not inherited ones.
        Field field = null;
        try {
            field = TIMSoundElem.class.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        field.setAccessible(true);

        try {
            // The named field must accept an int through widening, for example an int or long
            // field.
            field.setInt(element, value);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置语音对象的String成员，反射实现
     *
     * @param element   语音对象
     * @param fieldName 成员名
     * @param value     值
     */
    private void setSoundStringField(TIMSoundElem element, String fieldName, String value) {
        // Same lookup as setSoundIntField but writes an object reference; used for the uuid of
        // voice messages rebuilt from history.
        Field field = null;
        try {
            field = TIMSoundElem.class.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        field.setAccessible(true);

        try {
            field.set(element, value);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 预览图片
     *
     * @param path 图片路径
     */
    private void previewImage(String path) {
        // Null paths, such as a picked URI that could not be resolved, are ignored. The preview
        // screen's answer comes back under REQUEST_CODE_PREVIEW, and only then is the image sent,
        // with the original-size flag chosen there.
        if (path != null) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * 发送文件消息
     *
     * @param file 文件路径
     */
    private void sendFileMessage(String file) {
        // A null path does nothing. A missing file shows the not-exist toast.
        if (file != null) {
            File fileExist = new File(file);
            if (fileExist.exists()) {
                // The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size is
                // sent, while one byte more shows the too-large toast.
                if (fileExist.length() > 10 * 1024 * 1024) { // 限制文件大小
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    ChatMessage fileMessage = new FileMessage(file);
                    presenter.sendMessage(fileMessage.getMessage());
                }
            } else {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void sendCard() {
        // Does nothing without a card; called from the card panel's send button and from the
        // auto-send path in showMessage(List).
        if (cardInfo != null) {
            ChatMessage cardMessage = new CustomMessage(cardInfo);
            presenter.sendMessage(cardMessage.getMessage());
        }
    }

    @Override
    public void sendFile() {
        // The chosen file comes back under REQUEST_CODE_FILE and is sent directly, without the
        // preview step used for images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 任意类型的文件
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @Override
    public void sendImage() {
        // The picked image comes back under REQUEST_CODE_IMAGE and goes through the preview screen
        // before it is sent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    public void sendPhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some app can handle the capture intent. The target file is created
        // first and its Uri is kept in photoUri so onActivityResult can find the picture. If
        // creation fails, photoUri keeps its earlier value, which is null at first.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            // 创建图片文件
            File photoFile = FileUtil.createFile(FileUtil.FileType.IMG);
            if (photoFile != null) {
                photoUri = Uri.fromFile(photoFile);
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Takes the text as an argument, unlike sendText, and is used for the auto-send text; it still
     * clears the input box.
     */
    public void sendTextMessage(String text) {
        ChatMessage textMessage = new TextMessage(text);
        presenter.sendMessage(textMessage.getMessage());
        chatInput.setText("");
    }

    @Override
    public void sendText() {
        // Builds the message from the input box's current content, then empties the box so the
        // draft that onPause saves does not repeat text already sent.
        ChatMessage textMessage = new TextMessage(chatInput.getText());
        presenter.sendMessage(textMessage.getMessage());
        chatInput.setText("");
    }

    @Override
    public void videoAction() {

    }

    @Override
    public void sendVideo(String videoPath) {
        // Sends the recorded clip at videoPath through VideoMessageSender.
        ChatMessage videoMessage = new VideoMessageSender(videoPath);
        presenter.sendMessage(videoMessage.getMessage());
    }

    @Override
    public void sending() {
        // Typing notices go out only in one-to-one chats and only as online messages; on the
        // receiving side showMessage turns them into a temporary title.
        if (conversationType == TIMConversationType.C2C) {
            ChatMessage customMessage = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(customMessage.getMessage());
        }
    }

    @Override
    public void startSendVoice() {
        // Shows the recording overlay and starts the recorder; endSendVoice hides the overlay and
        // stops the recorder.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        // The duration is checked against whole values 1 and 60: 0 is rejected as too short, 61 as
        // too long, and 1 through 60 inclusive are sent with the recorder's file path.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else if (voiceRecorder.getDuration() > 60) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
        } else {
            ChatMessage message = new VoiceMessage(voiceRecorder.getDuration(), voiceRecorder.getFilePath());
            presenter.sendMessage(message.getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void clearAllMessage() {
        // Empties the list without notifying the adapter; the view catches up on the next
        // notifyDataSetChanged.
        messages.clear();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            // Messages the factory cannot convert are dropped.
            ChatMessage mChatMessage = ChatMessageFactory.create(message);
            if (mChatMessage == null) return;
            // Custom messages are filtered. Typing notices change the title, and INVALID-typed
            // ones appear only if their first element's description is one of the three accepted
            // kinds. Every other custom type is ignored.
            if (mChatMessage instanceof CustomMessage) {
                CustomMessage.Type type = ((CustomMessage) mChatMessage).getType();
                Log.e("getType1", type + "");
                switch (type) {
                    case TYPING:
                        ((TemplateTitle) findViewById(R.id.chat_title)).setTitleText(getString(R.string.chat_typing));
                        // Removing the pending updater before posting it again restarts the 3000
                        // ms timer, so a stream of typing notices keeps the typing title until 3
                        // seconds after the last one.
                        handler.removeCallbacks(titleUpdater);
                        handler.postDelayed(titleUpdater, 3000);
                        break;

                    case INVALID:
                        // 只显示系统消息和卡片消息
                        switch (((TIMCustomElem) mChatMessage.getMessage().getElement(0)).getDesc()) {
                            case "system":
                            case "hotel_card":
                            case "goods_card":
                                // setHasTime receives the message that will sit just above this
                                // one, or null when the list is empty.
                                if (messages.size() == 0) {
                                    mChatMessage.setHasTime((TIMMessage) null);
                                } else {
                                    mChatMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                                }
                                messages.add(mChatMessage);
                                adapter.notifyDataSetChanged();
                                // Scrolls to the newest row at the bottom.
                                listView.setSelection(adapter.getCount() - 1);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } else {
                if (messages.size() == 0) {
                    mChatMessage.setHasTime((TIMMessage) null);
                } else {
                    mChatMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
                }
                messages.add(mChatMessage);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // The batch is older than everything already shown, so each kept message is inserted at
        // index 0. Because of this, the batch must arrive newest-first. Item i + 1 ends up
        // directly above item i and is passed to setHasTime, and the last item gets null.
        int count = 0;
        List<TIMMessage> timMessages = messages;
        for (int i = 0; i < timMessages.size(); i++) {
            ChatMessage mChatMessage = ChatMessageFactory.create(timMessages.get(i));
            if (mChatMessage == null) continue;
            // Deleted messages and typing notices are skipped and not counted.
            if (timMessages.get(i).status() == TIMMessageStatus.HasDeleted || (mChatMessage instanceof CustomMessage && ((CustomMessage) mChatMessage).getType() == CustomMessage.Type.TYPING))
                continue;
            count++;
            if (i != timMessages.size() - 1) {
                mChatMessage.setHasTime(timMessages.get(i + 1));
                this.messages.add(0, mChatMessage);
            } else {
                mChatMessage.setHasTime((TIMMessage) null);
                this.messages.add(0, mChatMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // count is the number of rows inserted, so selecting it keeps the row that was on top
        // before the load in view. For example, after 7 new rows the former row 0, now at position
        // 7, stays on screen.
        listView.setSelection(count);
        // The local copy keeps the text after the field is nulled, which ensures the text or card
        // is sent only after the first batch.
        if (!TextUtils.isEmpty(autoText)) {
            if (autoText.equals("hl_card")) {
                autoText = null;
                sendCard();
            } else {
                String text = new String(autoText);
                autoText = null;
                sendTextMessage(text);
            }
        }
        // With fewer than 10 messages and ids still left, another page is requested at once.
        // getMessage moves to the next conversation id because the last successful load advanced
        // historyIndex.
        if (this.messages.size() < 10 && historyIndex < historyConversationIds.size()) {
            presenter.getMessage(null);
        }
    }

    /**
     * 刷新标题
     */
    private Runnable titleUpdater = new Runnable() {
        // Restores the peer's nickname once the typing title expires.
        @Override
        public void run() {
            TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
            title.setTitleText(nickname);
        }
    };

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // Matching entries are not removed; each message that matches the locator only triggers a
        // redraw.
        for (ChatMessage message : messages) {
            TIMMessageExt ext = new TIMMessageExt(message.getMessage());
            if (ext.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the draft's elements, converted to text, to whatever is already in the input
        // box.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Sent messages are added only after success, through the same showMessage path as
        // incoming ones.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Failed sends are matched to shown entries by unique id. Code 80001 also replaces the
        // entry's description text, and the list is redrawn in every case.
        long id = message.getMsgUniqueId();
        for (ChatMessage msg : messages) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------加载历史消息---------------------------------

    // 历史消息会话ID下标
    private int historyIndex = -1;

    // 加载历史消息请求是否还在
    private boolean loadingHistory = false;

    /**
     * 获取历史消息
     *
     * @param conversationId 会话ID
     */
    public void loadHistoryMessages(String conversationId) {
        // Only one history request runs at a time. Calls made while one is pending are dropped,
        // not queued, and each of the three callbacks clears the flag.
        if (!loadingHistory) {
            loadingHistory = true;

            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("conversation_id", conversationId)
                    .build();
            // getHttpTag returns this activity, which is the same object onDestroy passes to
            // cancelRequests.
            RequestManager.getInstance(PelteBexApplication.getInstance())
                    .requestDefault(2001, 4002, REQUEST_IM_RECORD, entity, ApiConstants.CHAT_RECORD_URL, IMMessageBean.class, new RequestCallback() {
                        @Override
                        public Object getHttpTag() {
                            return ChatActivity.this;
                        }

                        @Override
                        public void onRequestFailed(String url, int tag, String msg, BaseHaloBean result) {
                            loadingHistory = false;
                        }

                        @Override
                        public void onRequestForLogin(String url, int tag, String msg) {
                            loadingHistory = false;
                        }

                        @Override
                        public void onRequestSuccess(String url, int tag, String msg, BaseHaloBean result) {
                            loadingHistory = false;
                            // Server times use the pattern yyyy-MM-dd HH:mm:ss in the device's
                            // default time zone. parse gives milliseconds, and dividing by 1000
                            // keeps whole seconds.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Only a result whose iRet is "1" is used. historyIndex advances only
                            // then, so a failed request makes the next getMessage retry the same
                            // conversation id.
                            if ("1".equals(result.iRet)) {
                                IMMessageBean bean = (IMMessageBean) result;
                                historyIndex++;
                                List<TIMMessage> timMessages = new ArrayList<>();
                                for (int i = 0; i < bean.data.list.size(); i++) {
                                    IMMessageItem item = bean.data.list.get(i);
                                    IMMessageBuilder builder = new IMMessageBuilder();
                                    // agent marks the other party and visitor marks this user; any
                                    // other role leaves the builder's default.
                                    if ("agent".equals(item.send_role)) {
                                        builder.setSelf(false);
                                    } else if ("visitor".equals(item.send_role)) {
                                        builder.setSelf(true);
                                    }
                                    try {
                                        // If created_at fails to parse, the builder keeps its
                                        // default timestamp and the item is still kept.
                                        builder.setTimestamp(sdf.parse(item.created_at).getTime() / 1000);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    for (int j = 0; j < item.message.size(); j++) {
                                        // Each server element is rebuilt according to its MsgType;
                                        // unlisted types add nothing.
                                        switch (item.message.get(j).MsgType) {
                                            case "TIMTextElem":
                                                TIMTextElem textElem = new TIMTextElem();
                                                textElem.setText(item.message.get(j).MsgContent.Text);
                                                builder.addElement(textElem);
                                                break;
                                            case "TIMFaceElem":
                                                TIMFaceElem faceElem = new TIMFaceElem();
                                                // getBytes encodes with the platform default
                                                // charset.
                                                faceElem.setData(item.message.get(j).MsgContent.Data.getBytes());
                                                faceElem.setIndex(item.message.get(j).MsgContent.Index);
                                                builder.addElement(faceElem);
                                                break;
                                            case "TIMImageElem":
                                                TIMImageElem imageElem = new TIMImageElem();
                                                // The list is cleared first so that it holds only
                                                // the variants sent by the server.
                                                imageElem.getImageList().clear();
                                                for (int k = 0; k < item.message.get(j).MsgContent.ImageInfoArray.size(); k++) {
                                                    IMImageInfo info = new IMImageInfo();
                                                    // Type codes 1, 2 and 3 map to original, large and
                                                    // thumbnail. Any other code skips setType, but the
                                                    // info is still added.
                                                    switch (item.message.get(j).MsgContent.ImageInfoArray.get(k).Type) {
                                                        case 1:
                                                            info.setType(TIMImageType.Original);
                                                            break;
                                                        case 2:
                                                            info.setType(TIMImageType.Large);
                                                            break;
                                                        case 3:
                                                            info.setType(TIMImageType.Thumb);
                                                            break;
                                                    }
                                                    info.setHeight(item.message.get(j).MsgContent.ImageInfoArray.get(k).Height);
                                                    info.setWidth(item.message.get(j).MsgContent.ImageInfoArray.get(k).Width);
                                                    info.setUrl(item.message.get(j).MsgContent.ImageInfoArray.get(k).URL);
                                                    info.setSize(item.message.get(j).MsgContent.ImageInfoArray.get(k).Size);
                                                    // Every variant gets the element-level UUID, not a
                                                    // per-variant one.
                                                    info.setUuid(item.message.get(j).MsgContent.UUID);
                                                    imageElem.getImageList().add(info);
                                                }
                                                builder.addElement(imageElem);
                                                break;
                                            case "TIMSoundElem":
                                                TIMSoundElem soundElem = new TIMSoundElem();
                                                // Filled through reflection from the server's UUID,
                                                // Size and Second.
                                                setSoundStringField(soundElem, "uuid", item.message.get(j).MsgContent.UUID);
                                                setSoundIntField(soundElem, "dataSize", item.message.get(j).MsgContent.Size);
                                                setSoundIntField(soundElem, "duration", item.message.get(j).MsgContent.Second);
                                                builder.addElement(soundElem);
                                                break;
                                            case "TIMCustomElem":
                                                TIMCustomElem customElem = new TIMCustomElem();
                                                customElem.setDesc(item.message.get(j).MsgContent.Desc);
                                                customElem.setData(item.message.get(j).MsgContent.Data.getBytes());
                                                customElem.setExt(item.message.get(j).MsgContent.Ext.getBytes());
                                                // Custom elements are kept only for the same three
                                                // descriptions that showMessage accepts, so other
                                                // custom payloads never reach the list.
                                                if ("system".equals(item.message.get(j).MsgContent.Desc) || "hotel_card".equals(item.message.get(j).MsgContent.Desc) || "goods_card".equals(item.message.get(j).MsgContent.Desc)) {
                                                    builder.addElement(customElem);
                                                }
                                                break;
                                        }
                                    }
                                    // Items left with no elements, for example ones holding only
                                    // filtered custom elements, are dropped instead of being shown
                                    // empty.
                                    if (builder.getElementCount() != 0) {
                                        timMessages.add(builder);
                                    }
                                }
                                // Passed on in server order; showMessage(List) inserts each item
                                // at the top.
                                showMessage(timMessages);
                            }
                        }
                    });
        }
    }

    @Override
    public void getMessage(@Nullable TIMMessage last) {
        // The last argument is not used; paging is driven by historyIndex alone. With two history
        // ids: the first call loads conversationId and sets the index to 0, the second loads
        // ids[0] and sets it to 1, the third loads ids[1], and any later call returns early.
        String conversationId;
        if (historyIndex == -1) {
            conversationId = this.conversationId;
        } else {
            if (historyIndex > historyConversationIds.size() - 1) {
                return;
            }
            conversationId = historyConversationIds.get(historyIndex);
        }
        loadHistoryMessages(conversationId);
    }

    @Override
    public void initView() {
        super.initView();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        identify = getIntent().getStringExtra("identify");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        conversationId = getIntent().getStringExtra("conversation_id");
        phone = getIntent().getStringExtra("phone");
        autoText = getIntent().getStringExtra("auto_text");
        historyConversationIds = (List<String>) getIntent().getSerializableExtra("history_conversation_id");
        cardInfo = (IMCardInfo) getIntent().getSerializableExtra("cardInfo");
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");

        // The presenter needs identify and conversationType, so the extras must be read before it
        // is built.
        presenter = new ChatPresenter(this, identify, conversationType);

        chatInput = (ChatInput) findViewById(R.id.input_panel);
        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        coverImage = (LoadingImageView) findViewById(R.id.iv_card_cover);
        cardTitleText = (HLTextView) findViewById(R.id.tv_card_title);
        cardCloseButton = (ImageView) findViewById(R.id.iv_card_close);
        cardSubtitleText = (HLTextView) findViewById(R.id.tv_card_subtitle);
        cardPriceText = (HLTextView) findViewById(R.id.tv_card_price);
        cardSendButton = (HLTextView) findViewById(R.id.tv_card_send);

        // Registers this activity for the input panel's send and voice callbacks.
        chatInput.setChatView(this);

        // The adapter shares the messages list and also receives the peer's avatar.
        adapter = new ChatAdapter(this, R.layout.item_message_im, messages, avatar);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // In TRANSCRIPT_MODE_NORMAL the list follows new rows only when it is already scrolled to
        // the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list switches the input panel to mode NONE. Returning false lets
                // the list still scroll and handle clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chatInput.setInputMode(ChatInput.InputMode.NONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last first-visible position reported by onScroll, read when scrolling stops.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with row 0 visible, older history is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    presenter.getMessage(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });

        TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
        title.setTitleText(nickname);
        // The phone icon opens a call dialog for phone.
        title.setMoreImg(R.drawable.plan_icon_telephone);
        title.setMoreImgAction(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PhoneDialogUtils.showCallDialog(ChatActivity.this, phone);
            }
        });

        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);

        // The card panel appears only when a card was passed in; its send button posts the card as
        // a custom message.
        if (cardInfo != null) {
            cardLayout.setVisibility(View.VISIBLE);
            cardCloseButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    cardLayout.setVisibility(View.GONE);
                }
            });
            coverImage.loadImageFromUrl(cardInfo.cover, LoadingImageView.Type.SMALL);
            cardTitleText.setText(cardInfo.title);
            cardSubtitleText.setText(cardInfo.subtitle);
            cardPriceText.setText(cardInfo.price);
            cardSendButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    sendCard();
                }
            });
        }

        // Started only after adapter, listView and the title are set up, because the ChatView
        // callbacks use them.
        presenter.start();

        // Logs the current visitor's IM identifier.
        com.common.log.Logger.e("im_id", VisitorCache.getVisitor().im.identifier);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Inflates the chat layout whose views initView then looks up.
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to photoUri, so the result intent is not read; the photo's file path
        // goes to the preview screen.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoUri != null) {
                    previewImage(photoUri.getPath());
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked content URI is resolved to a file path; previewImage ignores a
                    // null path.
                    previewImage(FileUtil.getFilePath(this, data.getData()));
                }
            }
        } else if (requestCode == REQUEST_CODE_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked file is resolved to a path and sent without preview, subject to
                // sendFileMessage's size and existence checks.
                sendFileMessage(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                // isOri from the preview screen decides whether the original image is sent.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the dimensions without allocating a bitmap. A
                    // zero-length file whose width also decodes as 0 is treated as missing.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (file.length() == 0 && options.outWidth == 0) {
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        ChatMessage imageMessage = new ImageMessage(path, isOri);
                        presenter.sendMessage(imageMessage.getMessage());
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            // The result carries the video path, the cover path and a duration that defaults to 0.
            if (resultCode == Activity.RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                long duration = data.getLongExtra("duration", 0);
                ChatMessage message = new VideoMessage(videoPath, coverPath, duration);
                presenter.sendMessage(message.getMessage());
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids match those added in onCreateContextMenu: 1 deletes, 2 resends, 3 saves and 4
        // revokes. info.position indexes messages directly.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final ChatMessage message = messages.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Deletes through the message itself, then removes it from the list.
                message.remove();
                messages.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Takes the failed entry out of the list before sending the same TIMMessage again.
                messages.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                // Revocation goes through the presenter; showRevokeMessage then redraws matching
                // rows.
                presenter.revokeMessage(message.getMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        final ChatMessage message = messages.get(info.position);
        // Delete is always offered. Resend is offered only for failed sends, revoke only for own
        // messages that did not fail, and save only for image and file messages.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()) {
            menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.chat_save));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter and cancels pending HTTP requests tagged with this activity.
        presenter.stop();
        RequestManager.getInstance(this).cancelRequests(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is saved as a text draft, while an empty box clears any draft by passing
        // null. The conversation is then marked read and audio playback is stopped.
        if (chatInput.getText().length() > 0) {
            ChatMessage message = new TextMessage(chatInput.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        PlayerManager.getInstance().stop();
        // Push is resumed here and stopped again in onResume, so push delivery is paused only
        // while this chat is in front.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!JPushInterface.isPushStopped(this)) {
            JPushInterface.stopPush(this);
        }
        // Clears notifications already shown once the chat is in front.
        JPushInterface.clearAllNotifications(this);
    }

}
