/*
 * Lists the files in the app's download directory, leaving out .apk files, with the newest first,
 * and lets the user open, forward, share or delete them. reloadFiles rebuilds the shared files
 * array and resets the selection state, and DownloadAdapter draws its rows from that array. A
 * header menu turns on a batch-delete edit mode. In that mode, row taps toggle checkboxes and
 * record paths in selectedFiles, keyed by row position. The bottom bar's buttons then select every
 * row or delete the recorded paths after a confirmation dialog.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.print.PrintCheck;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 我的下载展示界面
 *
 */

public class MyDownloadActivity extends BaseActivity {

    public static final String TAG = MyDownloadActivity.class.getSimpleName();
    private RelativeLayout bottomBar;
    private ListView downloadList;
    private DownloadAdapter adapter;

    /**
     * Filtered and sorted listing; adapter positions and the keys of selectedFiles both index into
     * it, and reloadFiles replaces it while clearing the map so the two stay aligned.
     */
    private File[] files;

    private TextView selectAllBtn;

    /**
     * While true, each row is drawn checked and puts its path into selectedFiles again as it
     * binds; set by selectAll, cleared by cancelSelectAll and reloadFiles.
     */
    private Boolean allSelected = false;
    private TextView operateBtn;
    /**
     * Row position to absolute path of the files chosen for batch deletion; its size drives the
     * delete button label and the confirmation text.
     */
    private HashMap<Integer, String> selectedFiles;

    /**
     * Controls whether rows show checkboxes and whether a tap toggles selection or opens the file.
     */
    private boolean editMode = false;
    /**
     * Counts only successful deletions within one batch and is reset to 0 after the toast, so the
     * next batch starts from zero.
     */
    private int deletedCount = 0;

    /**
     * Must run before initView, because initView ends in reloadFiles, which calls
     * selectedFiles.clear().
     */
    private void initData() {
        selectedFiles = new HashMap<>();//用于批量删除选择的文件
    }

    private void initView(){

        setHeaderText("我的下载");
        showHeaderBackBtn(true);
        bottomBar = findViewById(R.id.my_download_view);
        setupMenu();
        downloadList  = (ListView)findViewById(R.id.my_download_lv);
        adapter = new DownloadAdapter();
        downloadList.setAdapter(adapter);
        selectAllBtn = findViewById(R.id.my_download_bottom_all_btn);
        operateBtn = findViewById(R.id.my_download_bottom_operate_btn);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allSelected) {
                    cancelSelectAll();
                }else{
                    selectAll();
                }
            }
        });

        operateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, the user gets a prompt instead of an empty confirmation
                // dialog.
                if(selectedFiles != null && selectedFiles.size() > 0){
                    DialogUtils.showConfirmDialog(MyDownloadActivity.this, "温馨提示", "确认删除选中的" + selectedFiles.size() + "项?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each path is deleted on its own and a failure does not stop the
                            // loop; with 3 selected and 1 failing, the toast reads "成功删除2个文件".
                            for (String in : selectedFiles.values()) {
                                if(FileUtils.deleteFile(in)){
                                    deletedCount++;
                                }
                            }
                            // Reloading clears the map and leaves edit mode; the success count
                            // survives because it lives in deletedCount, not in the map.
                            reloadFiles();
                            if (deletedCount > 0){
                                ToastUtils.showToast(MyDownloadActivity.this, "成功删除" + deletedCount + "个文件");
                            } else {
                                ToastUtils.showToast(MyDownloadActivity.this, "删除失败");
                            }
                            deletedCount = 0;
                        }
                    });
                }else{
                    ToastUtils.showToast(MyDownloadActivity.this, "请选中要删除的文件");
                }

            }
        });
        // First load of the list, after the adapter and both bottom buttons exist.
        reloadFiles();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode through reloadFiles, which clears the selection and
        // hides the bar, instead of closing the screen.
        if (editMode){
            reloadFiles();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_my_download);
        initData();
        initView();
    }

    private void showEditHeader(){
        selectAllBtn.setText("全选");
        // Replaces the header's right button with a cancel button, which switches edit mode off,
        // redraws rows without checkboxes and puts the menu button back via setupMenu.
        setSecondTextBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = false;
                adapter.notifyDataSetChanged();
                setupMenu();
                bottomBar.setVisibility(View.GONE);
            }
        });
    }

    private void setupMenu(){


        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<ListMenuItem> list = new ArrayList<>();

                list.add(new ListMenuItem("批量删除", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // Entering edit mode redraws every row with a checkbox and starts from an
                        // empty selection.
                        editMode = true;
                        adapter.notifyDataSetChanged();
                        showEditHeader();
                        bottomBar.setVisibility(View.VISIBLE);
                        if (selectedFiles == null) {
                            selectedFiles = new HashMap<>();
                        } else {
                            selectedFiles.clear();// 用于批量删除选择的文件
                        }
                    }
                }));

                ListMenuDialog.show(MyDownloadActivity.this, "功能", list);
            }
        });
    }

    /**
     * Resets all selection state, then re-reads the directory; the empty-state text is hidden
     * first and shown again only if the new listing is empty.
     */
    private void reloadFiles(){
        bottomBar.setVisibility(View.GONE);
        findViewById(R.id.my_download_alert_textview).setVisibility(View.GONE);
        allSelected = false;
        editMode = false;
        selectedFiles.clear();
        // The menu button is reinstalled here, so edit mode's cancel header is removed on every
        // reload.
        setupMenu();
        // If this returns null, files keeps its previous contents and the adapter is not notified.
        File downFile = FileUtils3.getDownloadDir(this);

        if (downFile != null) {
            // The filter runs before the sort, so only the kept files are sorted.
            files = filterByExtension(downFile.listFiles(), ".apk");//获取所有文件,把.apk后缀的文件过滤出去
            files = sortByTime(files);//根据文件最后修改时间排列
            adapter.notifyDataSetChanged();
        }

        // With no files, the header button is removed and the empty-state text shown, so batch
        // delete cannot be entered.
        if (files == null || files.length <= 0) {
            dismissRightBtn();
            findViewById(R.id.my_download_alert_textview).setVisibility(View.VISIBLE);
        }
        updateDeleteButton();
    }

    /**
     * For example, with rows 0 and 2 selected the map holds two entries and the label becomes
     * "批量删除(2)".
     */
    private void updateDeleteButton(){
        if(selectedFiles != null && selectedFiles.size() > 0){
            operateBtn.setText("批量删除(" + selectedFiles.size() + ")");
            Timber.i(" mDeleteFileMap.size() -->%s", selectedFiles.size());
        } else {
            operateBtn.setText("批量删除");
        }
    }

    class DownloadAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // A null array, before the first successful load, yields an empty list.
            if(files == null || files.length == 0){
                return  0;
            }
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final View view;
            // Rows are recycled: a new view and holder are built only when no convertView is
            // supplied, otherwise the holder stored in the view's tag is reused.
            if(convertView == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(MyDownloadActivity.this).inflate(R.layout.my_download_item, null);
                holder.avatarView = (PrintView)view.findViewById(R.id.download_item_avatar_ptvv);
                holder.avatarImage = (SimpleDraweeView) view.findViewById(R.id.download_item_avatar_iv);
                holder.nameText = (TextView)view.findViewById(R.id.my_download_name_tv);
                holder.timeText = (TextView)view.findViewById(R.id.my_download_time_tv);
                holder.sizeText = (TextView)view.findViewById(R.id.my_download_size_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.my_download_item_box);
                holder.checkBox.setIconColor(ThemeUtils.getThemeColor(MyDownloadActivity.this));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }

            // Both tags are set to the current position just here, so the checks below pass for
            // the row being bound.
            holder.avatarView.setTag(position);
            holder.avatarImage.setTag(position);

            final File file = files[position];
            holder.nameText.setText(file.getName());
            holder.timeText.setText(DateUtils.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm"));

            String fileSize = FileUtils2.formatFileSize(FileUtils.getFileSize(file.getPath()));
            holder.sizeText.setText(fileSize);

            if (holder.avatarView.getTag() != null && holder.avatarView.getTag().equals(position)) {
                holder.avatarView.setIconColor(FileUtils2.getIconColor(MyDownloadActivity.this, file.getPath()));
                holder.avatarView.setIconText(FileUtils2.getIconText(MyDownloadActivity.this, file.getPath()));
            }

            if(holder.avatarImage.getTag() != null && holder.avatarImage.getTag().equals(position)){
                // Image files show a loaded thumbnail; other files show a colored text icon built
                // from the path.
                if (FileUtils2.isImage(file.getPath())) {
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    AvatarLoader.loadLocalImage(MyDownloadActivity.this, holder.avatarImage, file.getPath());
                    holder.avatarView.setVisibility(View.GONE);
                } else {
                    holder.avatarImage.setVisibility(View.GONE);
                    holder.avatarView.setVisibility(View.VISIBLE);
                }
            }


            // While select-all is on, each row also puts its own path into selectedFiles as it is
            // bound; selectAll has already filled the map with every file.
            if(allSelected){
                holder.checkBox.setChecked(true);
                selectedFiles.put(position,file.getPath());
            } else {
                holder.checkBox.setChecked(false);
            }



            // Binding any row also sets the bottom bar's visibility from editMode.
            if(editMode){
                holder.checkBox.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                // Leaving edit mode also unchecks the box, overriding the allSelected state set
                // above.
                holder.checkBox.setChecked(false);
                bottomBar.setVisibility(View.GONE);
            }

            // The click handlers capture this row's position and file, so each rebind attaches
            // fresh ones for the recycled view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        FileUtils2.openFile(MyDownloadActivity.this, file.getPath());
                    } else {
                        // The box is flipped first and its new state then decides whether the path
                        // is added to or removed from the map.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            selectedFiles.put(position, file.getPath());
                        } else {
                            selectedFiles.remove(position);
                        }
                        updateDeleteButton();
                    }
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        FileUtils2.openFile(MyDownloadActivity.this, file.getPath());
                    } else {
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            selectedFiles.put(position, file.getPath());
                        } else {
                            selectedFiles.remove(position);
                        }
                        updateDeleteButton();
                    }
                }
            });
            // Returning false in edit mode leaves the long press unconsumed, so no file menu
            // appears.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(!editMode) { // 如果在编辑模式 则不弹出长按菜单
                        showFileMenu(file.getPath());
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Set after the listener above, so this is the one the checkbox keeps; it toggles the
            // box and the map entry without checking editMode.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    if(holder.checkBox.isChecked()){
                        selectedFiles.put(position,file.getPath());
                    } else{
                        selectedFiles.remove(position);
                    }
                    updateDeleteButton();
                }
            });
            return view;
        }

        class ViewHolder{
            PrintView avatarView;
            SimpleDraweeView avatarImage;
            TextView nameText;
            TextView timeText;
            TextView sizeText;
            PrintCheck checkBox;
        }
    }

    /**
     * Clears the map and relabels both buttons directly, then redraws so every row shows
     * unchecked.
     */
    private void cancelSelectAll(){
        allSelected = false;
        selectedFiles.clear();
        selectAllBtn.setText("全选");
        adapter.notifyDataSetChanged();
        operateBtn.setText("批量删除");
    }

    /**
     * The map is cleared and filled again with every file; the button label shows the
     * total number of files.
     */
    private void selectAll(){
        allSelected = true;
        selectedFiles.clear();
        // Keys match adapter positions: with 3 files the map becomes {0, 1, 2} and the label
        // "批量删除(3)".
        for (int i = 0; i < files.length; i++) {
            selectedFiles.put(i, files[i].getPath());
        }
        selectAllBtn.setText("取消全选");
        adapter.notifyDataSetChanged();
        operateBtn.setText("批量删除(" + files.length + ")");
    }

    /**
     * Opens the screen only from the permission callback, after storage read and write permissions
     * are requested.
     */
    public static void start(final Activity activity){
        PermissionUtils.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent it = new Intent(activity, MyDownloadActivity.class);
                activity.startActivity(it);
            }
        });
    }

    // 按修改时间降序排序（最新的在前）
    private File[] sortByTime(File[] files) {
        // The input array is copied into a list, sorted, then copied into a new array of the same
        // length.
        ArrayList<File> list = new ArrayList<>();
        for (File in : files) {
            list.add(in);
        }
        // Collections.sort is stable, so files with equal timestamps keep their listing order.
        Collections.sort(list, new NewestFirstComparator());

        File[] retFiles = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            retFiles[i] = list.get(i);
        }

        return retFiles;
    }

    class NewestFirstComparator  implements Comparator<File>
    {

        @Override
        public int compare(File file1, File file2) {

            // Files with the same timestamp are reported as equal.
            if (file1.lastModified() > file2.lastModified())
            {
                // A newer file compares as smaller; for timestamps 2000 and 1000 this returns -1,
                // which puts the 2000 file first.
                return -1;
            }
            else if (file1.lastModified() < file2.lastModified())
            {
                return 1;
            }
            return 0;
        }

        FileFilter APK_FILTER = new FileFilter() {
            @Override
            public boolean accept(File pathname)
            {
                String path = pathname.getName().toLowerCase();

                if (path.endsWith(".apk"))
                {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Keeps every file whose extension, with a dot prepended, differs from exten; if getExtension
     * gives "apk" for "a.apk" it is dropped, while "b.pdf" is kept.
     */
    private File[] filterByExtension(File[] files, String exten) {
        List<File> fileList = new ArrayList<>();

        for (int i = 0; i < files.length; i++) {
            if (!("." + FileUtils2.getExtension(files[i].getPath())).equals(exten)) {
                fileList.add(files[i]);
            }
        }
        File[] retFiles = new File[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            retFiles[i] = fileList.get(i);
        }
        return retFiles;
    }

    /**
     * 显示下载文件的长按菜单
     * @param filePath 文件路径
     */
    private void showFileMenu(final String filePath) {
        // An empty path opens no menu.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        List<ListMenuItem> list = new ArrayList<>();

        list.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                SelectContactActivity.startForwardFile(MyDownloadActivity.this, filePath);
            }
        }));

        list.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                FileUtils2.shareFile(MyDownloadActivity.this, filePath);
            }
        }));

        list.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                DialogUtils.showConfirmDialog(MyDownloadActivity.this, "温馨提示", "确认删除该项?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is reloaded and a toast shown only when deletion succeeds; on
                        // failure the dialog closes with no message.
                        if (FileUtils.deleteFile(filePath)) {
                            reloadFiles();
                            ToastUtils.showToast(MyDownloadActivity.this, "成功删除文件");
                        }
                    }
                });
            }
        }));
        ListMenuDialog.show(this, "功能", list);
    }
}
