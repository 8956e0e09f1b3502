/*
 * Renders a tree of knowledge points as a RecyclerView list. Each row shows a name, exercise
 * progress, a star rating and either a lock or an exercise button, and a row with children hosts a
 * nested instance of this same adapter. The level field marks depth (0 for the top list, 1 for
 * every nested list) and drives text sizes, fold icons and the dashed connector line. Access
 * checks read subject and user purchase data from the Pdu.dp store. A click either passes the
 * point to OnOperationListener or, without access, asks it to offer the subject for purchase.
 * setSubject and setOnOperationListener should be called before rows bind, since each nested
 * adapter copies both when it is created.
 */
package com.eldatia.jjreaxm.app.units.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.model.PointItemBean;
import com.eldatia.jjreaxm.app.model.ProductBean;
import com.eldatia.jjreaxm.app.model.SubjectBean;
import com.eldatia.jjreaxm.app.utils.DisplayUtil;
import com.eldatia.jjreaxm.app.utils.JsonUtil;
import com.eldatia.jjreaxm.app.utils.theme.Theme;
import com.eldatia.jjreaxm.app.widget.DashLineView;
import com.eldatia.jjreaxm.app.widget.StarBar;

public class BlockPointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {

    /**
     * Depth of this list: 0 at the top, 1 for nested lists created in setData.
     */
    private int level;
    /**
     * Set for a nested list when its parent row is last in its list or the parent list is the top
     * level. It lets the last leaf row end the dashed line at its dot.
     */
    private boolean end;
    /**
     * Subject number used to look up p.subject.* for the access checks; it is copied into nested
     * adapters.
     */
    private String subject;

    private OnOperationListener onOperationListener;


    /**
     * Leaves level at 0 and end at false, which is a top-level list.
     */
    public BlockPointItemAdapter(Context context) {
        super(context);
    }

    public BlockPointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item with the item itself, then redraws every row.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.img_fold)
        ImageView imgFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.starBar)
        StarBar starBar;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_lock)
        ImageView btnLock;
        @BindView(R.id.btn_exercise)
        ImageView btnExercise;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        @BindView(R.id.view_border)
        View viewBorder;


        /**
         * setData replaces this with fresh LayoutParams; the first value is taken from btnFold's
         * layout.
         */
        private RelativeLayout.LayoutParams params;

        /**
         * Nested adapter for this row's children; a new one is created on every bind.
         */
        private BlockPointItemAdapter itemAdapter;

        /**
         * Inflates item_block_point_list, binds the fields, then applies the theme colors and
         * icons that do not depend on the row's data.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_block_point_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            btnExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise1));

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void setData(final PointItemBean data) {
            super.setData(data);
            tvName.setText(data.name);
            // Shows exercises done over the point's question total, for example 6/30.
            tvDesc.setText(data.exercise + "/" + data.questiontotal);

            // The star mark scales exercise over questiontotal onto five stars. For example,
            // questiontotal 30 and exercise 6 give 6 / (30 / 5f) = 1.0. It stays 0 when either
            // count is 0, which also avoids dividing by zero.
            float starMark = 0;
            if (data.questiontotal > 0 && data.exercise > 0) {
                starMark = ((data.exercise / (data.questiontotal / 5f)));
            }
            starBar.setStarMark(starMark);

            if (data.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }
            // Without subject access, a point that is not free shows the lock in place of the
            // exercise button.
            if (!hasIdentity(subject) && !data.isFree()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }
            // Folding toggles only points that have children. notifyDataSetChanged rebinds every
            // row, so the nested list and the fold icon follow the new state.
            linearFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });
            imgFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });
            // Access comes from subject identity, ownership of the point, or needShare. Otherwise
            // the listener receives the subject loaded from the store so it can offer a purchase.
            itemView.setOnClickListener(v -> {
                if (hasIdentity(subject) || (data.isOwn()) || data.needShare()) {
                    if (onOperationListener != null) {
                        onOperationListener.onItemClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(getSubjectBean(subject));
                    }
                }
            });
            btnExercise.setOnClickListener(v -> {
                // Open the item when access is granted, otherwise offer the subject for purchase
                if (hasIdentity(subject) || (data.isOwn()) || data.needShare()) {
                    if (onOperationListener != null) {
                        onOperationListener.onExrciseClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(getSubjectBean(subject));
                    }
                }
            });

            // The nested list and the connector rules are reset first because holders are recycled
            // and would otherwise keep a previous row's layout.
            recyclerView.setVisibility(View.GONE);
            // Only top-level rows show the border.
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Rows with children get the 16dp fold control and a nested adapter; leaf rows go to
            // the else branch and get an 8dp dot.
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);

                // Children render at level 1. end is true when this row is the last one here or
                // this list is the top level; for example, the row at position 2 of 3 items passes
                // true.
                itemAdapter = new BlockPointItemAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                itemAdapter.setSubject(subject);
                itemAdapter.setOnOperationListener(onOperationListener);

                // Nested parent rows use smaller text and a grey fold icon. Their connector ends
                // above the fold icon only when the row is folded and last in its list.
                if (level != 0) {
                    tvName.setTextSize(15);
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 16), DisplayUtil.dip2px(getContext(), 16));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    imgFold.setLayoutParams(params);
                    imgFold.setColorFilter(Theme.instance().color(R.color.b3));


                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    if (data.fold && (getCount() - 1 == getDataPosition())) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.img_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level parent rows use larger text and a primary-colored icon, and their
                    // connector starts below the fold icon.
                    tvName.setTextSize(16);
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 16), DisplayUtil.dip2px(getContext(), 16));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    imgFold.setLayoutParams(params);
                    imgFold.setColorFilter(Theme.instance().color(R.color.primary));

                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.img_fold);
                }

                // A folded row shows a filled + button with the expand icon; an expanded row shows
                // an outlined dash button with the shrink icon. At level 0 a folded row also hides
                // its connector.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                    imgFold.setImageBitmap(Theme.instance().icon(R.drawable.ic_expend));
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                    imgFold.setImageBitmap(Theme.instance().icon(R.drawable.ic_shrink));
                }
            } else {
                tvName.setTextSize(14);
                // Nested leaves always show the connector, cut off above the dot only for the last
                // row of a list flagged end; top-level leaves have no connector.
                if (level != 0) {
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.img_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);

                // Leaf rows swap the fold icon for an 8dp dot tinted grey and clear the button
                // text.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 8), DisplayUtil.dip2px(getContext(), 8));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                imgFold.setLayoutParams(params);
                imgFold.setImageResource(R.drawable.shape_point_bg);
                imgFold.setColorFilter(Theme.instance().color(R.color.b3));
                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                        .setUseShape();
                btnFold.setText("");
            }
        }
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * onItemClick and onExrciseClick are called only when access is granted; onPointBuy is called
     * otherwise.
     */
    public interface OnOperationListener {
        void onItemClick(PointItemBean data);

        void onExrciseClick(PointItemBean data);

        void onPointBuy(SubjectBean subjectBean);
    }

    public SubjectBean getSubjectBean(String subjectNo){
        JSONObject jsonObject = Pdu.dp.getJsonObject("p.subject." + subjectNo);
        return jsonObject.toJavaObject(SubjectBean.class);
    }

    /**
     * Subjects whose usability is not product, or that have no associated_no, are always
     * accessible. Otherwise access needs either an identity product that covers the subject, or a
     * virtual-goods subject entry whose key equals associated_no.
     */
    public boolean hasIdentity(String subjectNo) {
        SubjectBean subjectBean = getSubjectBean(subjectNo);
        if ("product".equals(subjectBean.usability) && !TextUtils.isEmpty(subjectBean.associated_no)) {
            if (hasSubjectIndenty(subjectNo)) {
                return true;
            } else {
                boolean flag = false;
                JSONArray virtualGoodsSubject = Pdu.dp.getJsonArray("p.user.virtual_goods.subject");
                if (virtualGoodsSubject != null) {
                    // Scanning continues after a match; flag only ever changes from false to true.
                    for (int i = 0; i < virtualGoodsSubject.size(); i++) {
                        JSONObject productItem = virtualGoodsSubject.getJSONObject(i);
                        if (TextUtils.equals(productItem.getString("key"), subjectBean.associated_no)) {
                            flag = true;
                        }
                    }
                }
                return flag;
            }
        }
        return true;
    }

    /**
     * Performs a two-level lookup. Each identity entry's key names a product, and that product's
     * identity_source lists further product keys. The subject is covered when any of those
     * products has item_no equal to subjectNo. For example, identity key A with identity_source
     * [B], and product B with item_no 7, grants subject 7.
     */
    public boolean hasSubjectIndenty(String subjectNo) {
        boolean flag = false;
        JSONArray userSubjectIdentity = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");
        if (userSubjectIdentity != null) {
            for (int i = 0; i < userSubjectIdentity.size(); i++) {
                JSONObject identity = userSubjectIdentity.getJSONObject(i);
                ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + identity.getString("key")), ProductBean.class);
                if (productBean.identity_source != null) {
                    for (int j = 0; j < productBean.identity_source.size(); j++) {
                        ProductBean existProduct = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productBean.identity_source.get(j)), ProductBean.class);
                        if (existProduct.item_no.equals(subjectNo)) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }
}
