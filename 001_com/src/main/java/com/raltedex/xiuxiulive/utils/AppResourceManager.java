/*
 * Works out which resource packs to download by comparing the server's manifest with what is
 * recorded or present locally. The five system packs are compared by version and file name against
 * the JSON saved under each pack's key. Gift animation packs are first checked on disk for an
 * unpacked config.ini, and only missing ones are compared with the goods entry. Each pack returned
 * is tagged with its resource name, which names its download folder and the key its version is
 * saved under.
 */
package com.raltedex.xiuxiulive.utils;

import android.text.TextUtils;

import com.alrovo.lib_model.model.AppResourceBean;
import com.alrovo.lib_model.model.GiftResourceBean;
import com.alrovo.lib_model.model.SysResourceBean;
import com.alrovo.lib_model.model.TotalResourceBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * 比较服务器资源清单和本地已解压的资源版本，得出需要下载的资源包。
 * 已解压的系统资源包由 GetResourceService 以 JSON 存在配置里，键为资源名（Constant.SP_KEY_*）。
 */
public class AppResourceManager {

    private static AppResourceManager mInstance;

    public static AppResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppResourceManager();
        }
        return mInstance;
    }

    /**
     * @return 版本与本地不同的资源包，每个都带上它的资源名（下载目录和保存版本的键）
     */
    public ArrayList<AppResourceBean> handlerTotalResource(TotalResourceBean totalResourceBean) {
        ArrayList<AppResourceBean> list = new ArrayList<>();
        // A null manifest yields an empty list rather than null, so callers can iterate without a
        // check.
        if (totalResourceBean == null) {
            return list;
        }
        SysResourceBean sys = totalResourceBean.getSysResourceBean();
        if (sys != null) {
            addIfNew(list, sys.getGradeResourceBean(), Constant.SP_KEY_GRADE);
            addIfNew(list, sys.getGuardResourceBean(), Constant.SP_KEY_GUARD);
            addIfNew(list, sys.getAdminResourceBean(), Constant.SP_KEY_ADMIN);
            addIfNew(list, sys.getFansResourceBean(), Constant.SP_KEY_FANS);
            addIfNew(list, sys.getNobilityResourceBean(), Constant.SP_KEY_NOBILITY);
        }
        GiftResourceBean gift = totalResourceBean.getGiftResourceBean();
        if (gift != null && gift.getResourceBeans() != null) {
            for (AppResourceBean bean : gift.getResourceBeans()) {
                // 礼物动画包解压到各自的目录，有 config.ini 即已解压（与 AnimationView、GiftListView 的判断相同）
                String name = bean.getFileName() == null ? "" : bean.getFileName().replaceFirst("\\.[^.]*$", "");
                if (!new File(FileUtil.createGoodsResourceFile(name), "config.ini").exists()) {
                    // All gift packs share the single SP_KEY_GOODS entry, so a missing gift is
                    // skipped only when its version and file name equal the one last saved there.
                    addIfNew(list, bean, Constant.SP_KEY_GOODS);
                }
            }
        }
        return list;
    }

    private void addIfNew(ArrayList<AppResourceBean> list, AppResourceBean bean, String resourceName) {
        // A pack without a download URL is never offered.
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        // When nothing is saved under the key, Gson returns null and the pack counts as new.
        AppResourceBean installed = new Gson().fromJson(SpUtil.getConfigString(resourceName), AppResourceBean.class);
        // Both version and file name must match. A change in either one, such as the same version
        // under a new file name, causes a download.
        if (installed != null && TextUtils.equals(installed.getVersion(), bean.getVersion())
                && TextUtils.equals(installed.getFileName(), bean.getFileName())) {
            return;
        }
        // The server's bean is tagged in place, and the tag is what links the later download to
        // its folder and saved-version key.
        bean.setResourceName(resourceName);
        list.add(bean);
    }
}
