/*
 * Builds NoticeVideoSubjectView items, either blank or filled from an external-link definition.
 * The link's picture url serves both as the shown image and as the view's top url, and the picture
 * id is passed together with its file name.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.view.View;

import com.youth.weibang.def.NoticeExternalLinkDef;

/** Items of picture and link (NoticeVideoSubjectView), such as a notice's related links. */
public class NoticeItemsBuilder2 extends NoticeItemsBuilderBase {

    public NoticeItemsBuilder2(Context context, int maxCount) {
        super(context, maxCount);
    }

    @Override
    public View createItemView() {
        return new NoticeVideoSubjectView(context);
    }

    /** A link's picture and address; with readOnly it can't be changed or deleted. */
    public View createLinkItemView(NoticeExternalLinkDef def, boolean readOnly) {
        NoticeVideoSubjectView view = new NoticeVideoSubjectView(context);
        view.setImageByUrl(def.getPicUrl());
        view.setTopUrl(def.getPicUrl());
        view.setTopPicId(def.getPicId(), def.getPicFileName());
        view.setUrl(def.getTargetUrl());
        view.setOnlyReadModel(readOnly);
        return view;
    }
}
