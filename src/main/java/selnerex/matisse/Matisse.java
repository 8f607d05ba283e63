/*
 * Starts a gallery pick: from wraps an activity, choose yields a SelectionCreator to configure,
 * and its forResult opens the picker from that activity.
 */
package selnerex.matisse;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 图库选择器入口：Matisse.from(activity).choose(...) 得到 SelectionCreator，设置后 forResult 打开选图页面。
 */
public final class Matisse {

    /**
     * A weak reference, so a pending builder does not keep the activity alive; getActivity then
     * returns null and forResult does nothing.
     */
    private final WeakReference<Activity> mActivity;

    private Matisse(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * @param mimeTypes          可选的类型
     * @param mediaTypeExclusive 是否只能选同一种类型
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
