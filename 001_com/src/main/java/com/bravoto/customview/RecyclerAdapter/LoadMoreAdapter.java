/*
 * Paging RecyclerView adapter that appends one footer row after the subclass's setCount() items
 * while load-more is on, or shows a single empty-state row in place of everything after
 * showNotDataView. Binding the footer in the success state is the load trigger: it calls loadMore
 * once, and mIsLoading blocks further calls until the caller reports the outcome through
 * setLoadingSuccess, setLoadingFail, setNotMoreData or setLoadingMode. Subclasses supply item
 * views through createHolder, bindHolder and getViewType. They must assign mInflater before the
 * footer or empty row is created, since this class never sets it.
 */
package com.bravoto.customview.RecyclerAdapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.customview.R;

/**
 * 需要分页加载的Adapter
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    protected LayoutInflater mInflater;
    /**
     * Reserved view types; a subclass's getViewType must not return 26 or 27, or its rows would be
     * built as the footer or the empty row.
     */
    private static final int LOADING_MORE_LAYOUT = 26;
    private static final int NOT_DATA_LAYOUT = 27;
    /**
     * True from the moment loadMore is called until a result setter runs; it stops repeated
     * rebinding of the footer from firing duplicate loads.
     */
    private boolean mIsLoading;
    private boolean mLoadMore = true;
    private boolean isNotDataView;
    private int mLoadingMode;//0为加载成功，1为没有更多数据了，2为加载失败
    public final static int LOADING_SUCCEED = 0;
    public final static int NOT_HAVE = 1;
    public final static int LOADING_FAIL = 2;
    private OnLoadingMoreListener mOnLoadingMoreListener;
    private int mNotDataViewId;
    private String mNotDataMsg = "暂无数据";

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager != null && manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    // The footer and the empty row take the full span count. With 3 spans and a
                    // setCount() of 5, the count is 6, so position 5 spans 3 and the rest ask
                    // getSpanSize.
                    return (isNotDataView || (mLoadMore &&position == getItemCount()-1)) ? ((GridLayoutManager) manager).getSpanCount() : LoadMoreAdapter.this.getSpanSize(position);
                }
            });

        }
    }

    protected int getSpanSize(int position) {
        return 1;
    }

    public void setNotDataMsg(String notDataMsg){
        mNotDataMsg = notDataMsg;
    }

    @Override
    public int getItemViewType(int position) {
        if (isNotDataView){
            return NOT_DATA_LAYOUT;
        }else if (mLoadMore && position == getItemCount() - 1){
            return LOADING_MORE_LAYOUT;
        }else{
            return getViewType(position);
        }
    }

    /**
     * 根据子类需要设置是否需要加载更多的功能
     */
    public void setLoadMoreAvailable(boolean availables){
        mLoadMore = availables;
    }

    /**
     * 设置尾部加载布局的状态
     */
    public void setLoadingMode(int mode){
        // Only updates state; unlike the fail and no-more setters, it does not refresh the footer,
        // so the caller must notify.
        mLoadingMode = mode;
        mIsLoading = false;
    }

    /**
     * 设置尾部加载成功
     */
    public void setLoadingSuccess(){
        mLoadingMode = LOADING_SUCCEED;
        mIsLoading = false;
        // Also leaves empty-state mode, and this is the only place that mode is cleared; no notify
        // is issued, so the caller must refresh the list.
        isNotDataView = false;
    }

    /**
     * 设置尾部加载失败
     */
    public void setLoadingFail(){
        mLoadingMode = LOADING_FAIL;
        mIsLoading = false;
        // Rebinding the last position redraws the footer with the retry text.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 设置尾部没有更多数据
     */
    public void setNotMoreData(){
        mLoadingMode = NOT_HAVE;
        mIsLoading = false;
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isNotDataView(){
        return isNotDataView;
    }


    /**
     * 显示暂无数据布局
     */
    public void showNotDataView(){
        isNotDataView = true;
        // A whole-list refresh is needed because the count collapses to a single row.
        notifyDataSetChanged();
    }

    /**
     * 自定义布局
     */
    public void setNotDataViewId(int id){
        mNotDataViewId = id;
    }

    @Override
    public int getItemCount() {
        // With a setCount() of 10, the count is 11 with load-more on, 10 with it off, and 1 in
        // empty-state mode regardless.
        if (isNotDataView){
            return 1;
        }else if (mLoadMore){
            return setCount() + 1;
        }else{
            return setCount();
        }
    }

    public void setIsLoading(boolean loading){
        mIsLoading = loading;
    }

    public boolean isLoading(){
        return mIsLoading;
    }
    public int getLoadingMode(){
        return mLoadingMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_MORE_LAYOUT){
            View view = mInflater.inflate(R.layout.view_refres_footer, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Inside a staggered grid the footer is made full-span, the counterpart of the span
            // lookup used for GridLayoutManager.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                view.setLayoutParams(params);
            }
            return new LoadingMoreViewHolder(view);
        }else if(viewType == NOT_DATA_LAYOUT){
            View view;
            // A custom layout must contain a TextView with id tv_toast, because NotDataViewHolder
            // sets its text.
            if (mNotDataViewId != 0){
                 view = mInflater.inflate(mNotDataViewId, parent, false);
            }else {
                 view = mInflater.inflate(R.layout.view_not_data, parent, false);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                view.setLayoutParams(params);
            }
            return new NotDataViewHolder(view);
        }else {
            return createHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingMoreViewHolder){
            LoadingMoreViewHolder holder1 = (LoadingMoreViewHolder)  holder;
            // 1 and 2 are the values of NOT_HAVE and LOADING_FAIL.
            if (mLoadingMode == 1){
                holder1.ll_addMore.setVisibility(View.GONE);
                holder1.tv_toast.setVisibility(View.VISIBLE);
                holder1.tv_toast.setText("我也是有底线的^_^");
            }else if (mLoadingMode == 2){
                holder1.ll_addMore.setVisibility(View.GONE);
                holder1.tv_toast.setVisibility(View.VISIBLE);
                holder1.tv_toast.setText("加载错误,点击重新加载");
            }else{
                holder1.tv_toast.setVisibility(View.GONE);
                holder1.ll_addMore.setVisibility(View.VISIBLE);
                // mIsLoading is set before the callback, so a rebind while the request runs does
                // not call loadMore again.
                if (!mIsLoading && mOnLoadingMoreListener != null){
                    mIsLoading = true;
                    mOnLoadingMoreListener.loadMore();
                }
            }
        }else if(!(holder instanceof NotDataViewHolder)){
            bindHolder(holder, position);
        }
    }

    public void addLoadingMoreListener(OnLoadingMoreListener listener){
        mOnLoadingMoreListener = listener;
    }
    protected abstract void bindHolder(RecyclerView.ViewHolder holder, int position);
    protected abstract RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType);
    protected abstract int getViewType(int position);
    protected abstract int setCount();

    public interface OnLoadingMoreListener{
        void loadMore();
    }

    protected class LoadingMoreViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_toast;
        private LinearLayout ll_addMore;
        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
            tv_toast = (TextView) itemView.findViewById(R.id.tv_toast);
            ll_addMore = (LinearLayout) itemView.findViewById(R.id.ll_addMore);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries only after a failure and while no request is running. The views are
                    // toggled directly instead of rebinding, and the mode is reset to success so
                    // later footer binds show the loading row.
                    if (mLoadingMode == LOADING_FAIL && !mIsLoading){
                        tv_toast.setVisibility(View.GONE);
                        ll_addMore.setVisibility(View.VISIBLE);
                        if (mOnLoadingMoreListener != null){
                            mIsLoading = true;
                            mLoadingMode = LOADING_SUCCEED;
                            mOnLoadingMoreListener.loadMore();
                        }

                    }
                }
            });
        }
    }

    protected class NotDataViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        public NotDataViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_toast);
            // mNotDataMsg is read once here, so setNotDataMsg has no effect on a holder that
            // already exists.
            mTextView.setText(mNotDataMsg);
        }
    }
}
