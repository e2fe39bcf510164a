/*
 * Shows the downloaded items as a list and lets the user select and delete them. loadTasks reads
 * the task models on a worker thread and keeps only those whose file exists under the default save
 * root. It then swaps the result into items on the UI thread. The visibility of bottomControl is
 * the edit-mode state that the adapter, the top bar button and the back key all read. setView must
 * run before initView, which uses the views it finds, and initView must run before initData,
 * because it creates items.
 */
package library.filemanager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.m7.imkfsdk.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import library.filemanager.TasksManager;
import library.filemanager.TasksManagerModel;
import library.filemanager.TasksViewHolder;
import library.filemanager.view.RecyclerViewDivider;
import library.view.LoadingImageView;

/*
该activity为下载管理器界面
 */
public class DownloadManagerAlphaActivity extends HaloBaseHttpAppActivity {

    /**
     * The handler's message code for showing the empty state.
     */
    private static final int MSG_EMPTY = 0;
    private TasksAdapter adapter;

    private LinearLayout emptyView;
    private TextView selectAllView;
    private TextView deleteView;

    private LinearLayout bottomControl;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadManagerAlphaActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.weddinglightning.R.layout.test_activity_tasks_manager_demo);
        emptyView = (LinearLayout) findViewById(com.peltebex.weddinglightning.R.id.ll_no_case);
        selectAllView = (TextView) findViewById(com.peltebex.weddinglightning.R.id.tv_selectall);
        deleteView = (TextView) findViewById(com.peltebex.weddinglightning.R.id.tv_delete);
        bottomControl = (LinearLayout) findViewById(com.peltebex.weddinglightning.R.id.ll_bottom_control);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_EMPTY:
                    emptyView.setVisibility(View.VISIBLE);
                    mTopBarRightTitle.setVisibility(View.GONE);
                    bottomControl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新全选的文字
     */
    private void updateSelectAllText() {
        // The label reads "取消全选" only when the list is not empty and every item is selected. For
        // example, two of three selected gives "全选".
        if (items.size() > 0) {
            boolean isSelectAll = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).selected) {
                    isSelectAll = false;
                    break;
                }
            }
            if (isSelectAll) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }

        } else {
            selectAllView.setText("全选");
        }
    }

    @Override
    public void initView() {
        super.initView();
        final RecyclerView recyclerView = (RecyclerView) findViewById(com.peltebex.weddinglightning.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.dfdfdf)));
        adapter = new TasksAdapter();
        recyclerView.setAdapter(adapter);
        TasksManager.getInstance().registerListener(new WeakReference<>(this));
        items = new ArrayList<>();
        selectAllView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button's current text is the state: with "全选" showing, the click selects
                // everything, otherwise it clears everything.
                if (selectAllView.getText().equals("全选")) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = true;
                    }
                    updateSelectAllText();
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }
                    updateSelectAllText();
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean needDelete = false;
                // The dialog is built only if at least one item is selected; otherwise the click
                // does nothing.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        needDelete = true;
                        break;
                    }
                }
                if (needDelete) {//当有选中的时候,初始化dialog
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(DownloadManagerAlphaActivity.this);
                    // autoDismiss(false) leaves closing to the callbacks, so both of them call
                    // dismiss().
                    builder.titleColorRes(R.color.app_title_bg_color).widgetColorRes(R.color.app_title_bg_color)
                            .cancelable(true).autoDismiss(false)
                            .canceledOnTouchOutside(false).title((CharSequence) "您确定要删除选中项吗？")
                            .positiveText(R.string.dialog_ok)
                            .negativeText(R.string.dialog_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).selected) {
                                            TasksManager.getInstance().deleteTask(items.get(i).itemId); //先将该项删除，再次查询修改selectall的text
                                        }
                                    }
                                    // Reloads from the task manager on a worker thread, so the
                                    // deleted rows leave the list only when that load finishes.
                                    loadTasks();
                                    selectAllView.setText("全选");
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.build().show();
                }
            }
        });

        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A visible bottom bar means edit mode. Leaving it clears every selection, and
                // notifyDataSetChanged rebinds the rows so their checkboxes hide or show.
                if (bottomControl.getVisibility() == View.VISIBLE) {
                    mTopBarRightTitle.setText("编辑");
                    // 取消所有选中
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }
                    updateSelectAllText();
                    bottomControl.setVisibility(View.GONE);
                } else {
                    bottomControl.setVisibility(View.VISIBLE);
                    mTopBarRightTitle.setText("取消");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    public void notifyAdapterChanged() {
        // adapter is checked again inside the runnable because onDestroy can set it to null before
        // the posted work runs.
        if (adapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back leaves edit mode through the same button handler and consumes the
        // event. A repeat count of 0 keeps a held key from toggling it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (bottomControl.getVisibility() == View.VISIBLE) {
                mTopBarRightTitle.performClick();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One row of the list; size is already formatted as text, such as "1.18 MB".
     */
    class DownloadItem {
        public String name;
        public String cover;
        public String size;
        public String path;
        public boolean selected = false;
        public int itemId;
    }

    public ArrayList<DownloadItem> items;

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(com.peltebex.weddinglightning.R.string.case_manage));
        mTopBarRightTitle.setText(getResources().getString(R.string.edit));
        loadTasks();
    }

    public void loadTasks() {
        // Runs on a new thread each call; the list is built there and swapped into items on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TasksManagerModel> modelList = TasksManager.getInstance().getAllModels();
                Logger.e("modelList.size", modelList.size() + "");
                final ArrayList<DownloadItem> newItems = new ArrayList<>();
                for (int i = 0; i < modelList.size(); i++) {
                    TasksManagerModel taskModel = modelList.get(i);
                    File file = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/" + taskModel.getFilename());
                    // Models whose file is gone stay in the task manager but are left out of the
                    // list.
                    if (file.exists()) {
                        DownloadItem item = new DownloadItem();
                        item.itemId = taskModel.getId();
                        item.cover = taskModel.getCover();
                        item.name = taskModel.getName();
                        item.path = FileDownloadUtils.getDefaultSaveRootPath() + "/" + taskModel.getFilename();
                        long size = computeFolderSize(file);
                        // Rounds to two decimals. For example, 1234567 bytes / 1048576 = 1.1774;
                        // times 100 and rounded gives 118, and / 100 gives "1.18 MB".
                        item.size = (Math.round(size / (1048576F) * 100) / 100f) + " MB";
                        newItems.add(item);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling on the UI thread means the adapter never reads a
                        // half-built list.
                        items.clear();
                        items.addAll(newItems);
                        notifyAdapterChanged();
                        if (items != null && items.size() == 0) {
                            // Shows the empty state when no file remains, for example after the
                            // last item is deleted.
                            handler.sendEmptyMessage(MSG_EMPTY);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the task manager and drops the adapter, so that later
        // notifyAdapterChanged calls do nothing.
        TasksManager.getInstance().unregisterListener();
        adapter = null;
        FileDownloader.getImpl().unBindService();
        super.onDestroy();
    }

    private class TasksAdapter extends RecyclerView.Adapter {

        public TasksViewHolder createHolder(ViewGroup parent, int viewType) {
            return new TasksViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(com.peltebex.weddinglightning.R.layout.test_item_tasks_manager, parent, false));
        }

        public void bindHolder(final TasksViewHolder holder, int position) {
            final DownloadItem item = items.get(position);
            // Edit mode is read from the bottom bar's visibility at bind time, so a mode change
            // needs notifyDataSetChanged to show or hide the checkboxes.
            if (bottomControl.getVisibility() == View.VISIBLE) {
                holder.checkContainer.setVisibility(View.VISIBLE);
                if (item.selected) {
                    holder.checkIcon.setImageResource(com.peltebex.weddinglightning.R.drawable.cb_selected);
                } else {
                    holder.checkIcon.setImageResource(com.peltebex.weddinglightning.R.drawable.cb_default);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode is checked again at click time. The click updates the item and
                        // its icon directly, with no rebind of the list.
                        if (bottomControl.getVisibility() == View.VISIBLE) {
                            if (item.selected) {
                                holder.checkIcon.setImageResource(com.peltebex.weddinglightning.R.drawable.cb_default);
                                item.selected = false;
                            } else {
                                holder.checkIcon.setImageResource(com.peltebex.weddinglightning.R.drawable.cb_selected);
                                item.selected = true;
                            }
                            updateSelectAllText();
                        }
                    }
                });
            } else {
                holder.checkContainer.setVisibility(View.GONE);
                // Removes a toggle listener left over from edit mode, since the holder may be
                // reused.
                holder.itemView.setOnClickListener(null);
            }


            holder.titleView.setText(item.name);
            holder.sizeView.setText(item.size);
            holder.coverView.loadImageFromUrl(item.cover, LoadingImageView.Type.SMALL);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always builds TasksViewHolder.
            bindHolder((TasksViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }


    /**
     * Adds up file lengths, going into subfolders. For example, a folder holding a.mp4 (100 bytes)
     * and sub/b.jpg (50 bytes) gives 150. If listFiles returns null, as it does for a
     * non-directory or unreadable path, the exception is caught and the sum reached so far is
     * returned, which is 0 at the top level.
     */
    public static long computeFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + computeFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
