/*
 * Updates spot images in the background. The task sends the local spot version to the server, and
 * when the reply reports a newer version it downloads every listed page into a spot folder on the
 * SD card and records each one. The files that existed before the download are deleted only after
 * all downloads succeed and the new version is saved. onPostExecute stops the download service
 * whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrinor.AlrinorPreferences;
import com.alrinor.alarmclock.service.DownloadService;
import com.alrinor.common.DataClassDecorator;
import com.alrinor.dataclass.SpotVersion;
import com.alrinor.dataclass.SpotVersions;
import com.alrinor.util.AppUtil;
import com.alrinor.util.FileDownloader_DirectDownload;

import java.io.File;
import java.util.List;

public class SpotImageDownloadTask extends AsyncTask<Void, Void, Boolean> {

    final DownloadService service;
    private Context context;
    private DataClassDecorator<SpotVersion> spotVersionData;

    public SpotImageDownloadTask(DownloadService service, Context context) {
        this.service = service;
        this.context = context;
        spotVersionData = new DataClassDecorator<SpotVersion>(new SpotVersion());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("down", "download start----------------------");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        /** 获取本地的spot版本号 */
        String localSpotVersion = AlrinorPreferences.getSpotVersion(context);

        // Fills spotVersionData.mobileBody from the network reply, with the local version as the
        // single request parameter.
        spotVersionData.getDataClassFromNet(
                new SpotVersionNetParams(this, localSpotVersion)
        );
        if (spotVersionData.mobileBody.hasNewVersion()) {
            // 获取版本更新的下载地址列表
            List<SpotVersion.SpotPage> spotPageList = spotVersionData.mobileBody.spotPageList;
            // 获取版本号
            int version = Integer.parseInt(spotVersionData.mobileBody.spotPageVersion);

            // 开始下载图片
            if (AppUtil.isSDCardMounted()) {
                File dirFile = new File(AppUtil.getSDPath(), "/alrinorClock/img/spot");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // 获取该目录下全部文件
                File[] oldFileList = dirFile.listFiles();

                // The old file list is taken before any download, so newly saved files are not in
                // it and survive the deletion below.
                try {
                    for (SpotVersion.SpotPage spotPage : spotPageList) {
                        FileDownloader_DirectDownload downloader = new FileDownloader_DirectDownload();
                        downloader.directDownload(spotPage.pageUrl, null, dirFile, ".jpg");

                        // Each page's record stores the new version and the file name the
                        // downloader saved the page under.
                        SpotVersions.saveSpotVersion(context, spotPage, version, downloader.saveFile.getName());
                    }
                    // 保存版本号
                    if (AlrinorPreferences.setSpotVersion(context, spotVersionData.mobileBody.spotPageVersion)) {
                        // Old files are removed only if the new version was stored; otherwise they
                        // are kept.
                        for (File file : oldFileList) {
                            if (file != null) {
                                file.delete();
                            }
                        }
                    }
                    // An exception during the downloads or the saving skips this return, so the
                    // task ends with false and the old files stay in place.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no newer version, no mounted SD card, or a failure in the loop.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.d("down", "download finish!----------------------");
        service.stopSelf();
    }
}
