/*
 * Shows a list in a RecyclerView that the user can reorder by dragging and shrink by swiping rows
 * away. setup() must run first: it stores the row layout, installs the SortCallback, and attaches
 * a DragTouchCallback through an ItemTouchHelper together with an ItemAdapter. Adapter requests,
 * touch-helper events and row clicks all go through the outer view's final methods into the
 * SortCallback. The callback's default hooks move or remove entries in the shared items list and
 * notify the adapter. A DividerDecoration draws a drawable under each row when setDivider is given
 * one.
 */
package app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SortListView<T> extends RecyclerView {

    /**
     * LINEAR is set only by setItemDecoration, and onSelectedChanged checks it to pin a dragged
     * row's left edge while the row is scaled.
     */
    public enum LayoutMode {
        NONE, LINEAR
    }

    public LayoutMode layoutMode = LayoutMode.NONE;
    public int layoutResId;
    public ArrayList<T> items = new ArrayList<T>();
    /**
     * Until setup replaces it, this callback's hooks do nothing or return false, so drag and swipe
     * stay off.
     */
    public SortCallback<T> callback = new SortCallback<>();
    public boolean touchEnabled = true;
    public ItemAdapter adapter = new ItemAdapter();
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * setup replaces this instance. setDragDirs acts on whichever instance is current, so drag
     * directions must be set after setup to reach the attached helper.
     */
    public DragTouchCallback touchCallback = new DragTouchCallback(0, 0);

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both branches also reset the layout manager to a vertical LinearLayoutManager through
     * setItemDecoration.
     */
    public final void setDivider(Drawable d) {
        if (d == null) {
            setItemDecoration(null);
        } else {
            setItemDecoration(new DividerDecoration(d));
        }
    }

    /**
     * ItemDecorationを設定し、LayoutManagerを縦並びのRecyclerView.LinearLayoutManagerに設定します
     */
    public final void setItemDecoration(final RecyclerView.ItemDecoration decoration) {
        final Context context = getContext();

        // The old decoration is removed and forgotten before the new one is added, so
        // repeated calls never stack decorations.
        RecyclerView.ItemDecoration oldItemDecoration = itemDecoration;
        if (oldItemDecoration != null) {
            removeItemDecoration(oldItemDecoration);
            this.itemDecoration = null;
        }

        if (decoration != null) {
            addItemDecoration(decoration);
            itemDecoration = decoration;
        }

        setLayoutManager(new LinearLayoutManager(context));
        layoutMode = LayoutMode.LINEAR;
    }

    public final void setItems(ArrayList<T> newItems) {
        // A non-null list is kept by reference, so outside changes to it appear once the adapter
        // is notified.
        items = newItems == null ? new ArrayList<T>() : newItems;
    }

    public final void addItem(int position, T item) {
        // The adapter is not notified here, so callers must follow up with notifyItemMoved,
        // notifyItemRemoved or notifyDataSetChanged. Positions out of range throw from ArrayList.
        items.add(position, item);
    }

    public final T removeItem(int position) {
        return items.remove(position);
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    public final int getItemCount() {
        // A callback may return null to fall back to the list size. The default callback already
        // returns that size itself.
        Integer count = callback.getItemCount(this);
        return count != null ? count.intValue() : getItems().size();
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    public final int indexOfItem(T item) {
        return items.indexOf(item);
    }

    /**
     * 初期化を行います。
     */
    public final void setup(int layoutResId, SortCallback<T> listener) {
        // createItemViewHolder inflates this layout for every row, so it must be set before the
        // adapter is attached below.
        this.layoutResId = layoutResId;

        callback = listener;

        adapter = new ItemAdapter();

        // The callback starts with no default drag or swipe directions, and setDragDirs supplies
        // drag directions later. It must exist before rows are created, because each row registers
        // it as its listener.
        touchCallback = new DragTouchCallback(0, 0);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(this);
        addItemDecoration(itemTouchHelper);

        setLayoutManager(new LinearLayoutManager(getContext()));

        setAdapter(adapter);
    }

    /**
     * ドラッグ＆ドロップ操作が有効かどうかを返します。
     */
    public final boolean isLongPressDragEnabled() {
        return callback.isLongPressDragEnabled();
    }

    /**
     * スワイプによる項目削除操作が有効かどうかを返します。
     */
    public final boolean isItemViewSwipeEnabled() {
        return callback.isItemViewSwipeEnabled();
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    public final void notifyItemRemoved(int position) {
        adapter.notifyItemRangeRemoved(position, 1);
    }

    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With touch disabled, every event is intercepted here and consumed in onTouchEvent, so
        // rows, scrolling and dragging all stop reacting.
        return touchEnabled ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touchEnabled ? super.onTouchEvent(e) : true;
    }

    public final Drawable getDividerDrawable() {
        // Reads the theme's listDivider. The result may be null, which setDivider treats as a
        // request to remove the divider.
        int[] attrs = new int[] {android.R.attr.listDivider};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        Drawable divider = ta.getDrawable(0);
        ta.recycle();
        return divider;
    }

    public final void bindItemView(ItemViewHolder holder, int position) {
        callback.onBindItemView(holder, position);
    }

    public final void onItemViewClick(View view) {
        callback.onItemViewClick(view);
    }

    public final ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView can add the view itself, while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

        // Falls back to an empty View so the holder always wraps a view.
        if (view == null) {
            view = new View(parent.getContext());
        }

        // The same touchCallback handles clicks, long clicks and raw touches, so its onTouch can
        // track touchDown, which gates swiping.
        view.setOnClickListener(touchCallback);
        view.setOnLongClickListener(touchCallback);
        view.setOnTouchListener(touchCallback);

        return new ItemViewHolder(view);
    }

    public final void onItemViewCleared(View view) {
        callback.onItemViewCleared(view);
    }

    public final boolean onItemViewLongClick(View view) {
        return callback.onItemViewLongClick(view);
    }

    public final boolean onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return callback.onItemMove(this, viewHolder, target);
    }

    /**
     * DragTouchCallback passes the last selected holder here, so the idle state reaches the row
     * that was dragged.
     */
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        if (viewHolder != null) {

            View view = viewHolder.itemView;

            if (view != null) {
                switch (actionState) {
                    // Idle undoes the scaling and selection set while dragging.
                    case ItemTouchHelper.ACTION_STATE_DRAG:
                        // ドラッグ中の項目を拡大表示します
                        view.setScaleX(1.2F);
                        view.setScaleY(1.2F);
                        if (layoutMode == LayoutMode.LINEAR) {
                            // Pivot X 0 keeps the left edge fixed, so a 500px row scaled by 1.2
                            // grows 100px to the right rather than 50px on each side.
                            view.setPivotX(0.0F);
                        }
                        view.setSelected(true);
                        break;
                    case ItemTouchHelper.ACTION_STATE_IDLE:
                        view.setScaleX(1.0F);
                        view.setScaleY(1.0F);
                        view.setSelected(false);
                        // The callback is told the row was cleared only on the idle state, after
                        // the scale and selection are restored.
                        onItemViewCleared(view);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public final void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onItemSwiped(this, viewHolder, direction);
    }

    public final boolean onItemViewTouch(View view, MotionEvent e) {
        return callback.onItemViewTouch(view, e);
    }

    public final void setDragDirs(int dragDirs) {
        // Changes only drag directions. Swipe directions keep the value given to the
        // DragTouchCallback constructor.
        touchCallback.setDefaultDragDirs(dragDirs);
    }

    public static class SortCallback<T> {

        public void onBindItemView(ItemViewHolder holder, int position) {
        }

        public boolean onItemViewLongClick(View view) {
            return false;
        }

        public void onItemViewClick(View view) {
        }

        public void onItemViewCleared(View view) {
        }

        public Integer getItemCount(SortListView<T> view) {
            return view.getItems().size();
        }

        public boolean isLongPressDragEnabled() {
            return false;
        }

        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        public boolean onItemViewTouch(View view, MotionEvent e) {
            return false;
        }

        /**
         * Default move removes the entry and reinserts it at the target. With [A,B,C,D], moving
         * from 1 to 3 removes B to give [A,C,D], then inserts it at 3 to give [A,C,D,B]. Returning
         * true tells ItemTouchHelper the move took place.
         */
        public boolean onItemMove(SortListView<T> view, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            int from = viewHolder.getAdapterPosition();

            int to = target.getAdapterPosition();

            T item = view.removeItem(from);
            view.addItem(to, item);

            view.notifyItemMoved(from, to);

            return true;
        }

        public void onItemSwiped(SortListView<T> view, RecyclerView.ViewHolder viewHolder, int direction) {

            // The position is read before removal, so the notification names the row that was
            // swiped away.
            int position = viewHolder.getAdapterPosition();

            view.removeItem(position);
            view.notifyItemRemoved(position);
        }

    }

    /**
     * RecyclerViewの項目を表すViewHolderです。
     *
     * このListViewをsetup()で設定した場合はItemView（Adapter）のViewHolderはこのクラスが設定されます。
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One object serves as both the ItemTouchHelper callback and every row's click, long-click and
     * touch listener. Its shared touchDown state links the two roles.
     */
    public final class DragTouchCallback extends ItemTouchHelper.SimpleCallback
            implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        /**
         * Keeps the last non-null holder, so later idle events can still reach the row that was
         * dragged.
         */
        public RecyclerView.ViewHolder selectedViewHolder;
        /**
         * Becomes true on ACTION_DOWN and returns to false on any other non-move action or when
         * the helper goes idle.
         */
        public boolean touchDown;

        public DragTouchCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return SortListView.this.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipe is allowed only while a finger is down on a row, and only when the callback
            // also enables it.
            return this.touchDown && SortListView.this.isItemViewSwipeEnabled();
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return SortListView.this.onItemMove(viewHolder, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            SortListView.this.onItemSwiped(viewHolder, direction);
        }

        @Override
        public void onClick(View view) {
            SortListView.this.onItemViewClick(view);
        }

        @Override
        public boolean onLongClick(View view) {
            return SortListView.this.onItemViewLongClick(view);
        }

        @Override
        public boolean onTouch(View view, MotionEvent e) {

            // ACTION_MOVE keeps the current state
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                this.touchDown = true;
            } else if (e.getAction() != MotionEvent.ACTION_MOVE) {
                this.touchDown = false;
            }

            return SortListView.this.onItemViewTouch(view, e);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            // ItemTouchHelper may pass a null holder, typically when going idle. Keeping the
            // previous one lets the outer view undo the drag styling on it.
            if (viewHolder != null) {
                this.selectedViewHolder = viewHolder;
            }

            // Going idle ends the touch, so a later swipe needs a new ACTION_DOWN.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                this.touchDown = false;
            }

            SortListView.this.onSelectedChanged(this.selectedViewHolder, actionState);
        }

    }

    public final class DividerDecoration extends RecyclerView.ItemDecoration {

        public final Drawable divider;

        public DividerDecoration(Drawable dividerDrawable) {
            super();
            divider = dividerDrawable;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

            // The divider spans the width inside the horizontal padding, at every row's position.
            int startX = parent.getPaddingLeft();
            int endX = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {

                View child = parent.getChildAt(i);

                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                RecyclerView.LayoutParams params = layoutParams instanceof RecyclerView.LayoutParams
                        ? (RecyclerView.LayoutParams) layoutParams : null;
                // Children whose layout params are not RecyclerView.LayoutParams get no divider.
                if (params != null) {
                    // The divider sits just below the row and its margin. A child with bottom 200,
                    // bottomMargin 8 and a 2px-high drawable gets a divider from 208 to 210.
                    int startY = child.getBottom() + params.bottomMargin;
                    int endY = divider.getIntrinsicHeight() + startY;

                    divider.setBounds(startX, startY, endX, endY);
                    divider.draw(canvas);
                }
            }
        }

    }

    public final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // Routing through the outer view lets a callback's getItemCount override decide the
            // row count.
            return SortListView.this.getItemCount();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            SortListView.this.bindItemView(holder, position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SortListView.this.createItemViewHolder(parent);
        }

    }

}
