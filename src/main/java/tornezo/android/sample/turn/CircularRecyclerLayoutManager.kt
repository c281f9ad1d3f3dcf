/*
 * Places RecyclerView items on rings around the view's center, each group of visibleCount
 * positions forming a row, with row 0 at radius and later rows further out. Each position keeps an
 * ItemState in itemStates holding its distance from the center and its angle. onLayoutChildren
 * fills these states and lays views out from them. Scrolling then changes the states rather than
 * moving views by pixels: vertical scrolls pull offsets inward and horizontal scrolls turn angles.
 * refreshViews then rescales, moves, adds and scraps children to match the new states.
 */
package tornezo.android.sample.turn

import android.graphics.PointF
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.common.util.log.APPLog

class CircularRecyclerLayoutManager
constructor(
    private val visibleCount: Int = 6,
    private var angleStep: Double = Double.NaN,
    private var radius: Double = Double.NaN,
    private var rowOffset: Double = Double.NaN,
    private val allowHorizontal: Boolean = false,
    private val allowVertical: Boolean = true,
    private val startAngle: Double = 0.0,
    private val clockwise: Boolean = true) : RecyclerView.LayoutManager() {

    // limit is the item's starting distance from the center; offset is its current distance and
    // angle its current direction in degrees.
    inner class ItemState(val limit: Double, var offset: Double, var angle: Double)

    inner class ItemBounds(val left: Int, val top: Int, val right: Int, val bottom: Int)

    private lateinit var centerPoint: PointF

    // Left at 0, these are filled by initGeometry; a nonzero value set from outside is kept.
    var itemWidth: Int = 0
    var itemHeight: Int = 0

    private val itemStates = SparseArray<ItemState>(itemCount)
    // Adapter position to the view this manager has added for it; layoutItem reads it to choose
    // between adding and rebinding.
    val attachedViews = mutableMapOf<Int, View>()

    // Runs on every layout pass, but only fills values still NaN or 0, so the first computed
    // radius, size and step are kept. For a width of 400, radius is 100, circumference about
    // 628.3, and itemWidth is 628.3 / 6 * 0.4 ≈ 41.
    private fun initGeometry(){
        centerPoint = PointF(width / 2f, height / 2f)

        if(radius.isNaN()){
            radius = width.toDouble() / 4
        }
        val circumference = 2 * radius * Math.PI

        if(itemWidth == 0){
            itemWidth = (circumference / visibleCount * 0.4).toInt()
        }
        if(itemHeight == 0){
            itemHeight = itemWidth
        }

        // The circle is shared by at most visibleCount items: with 10 items and 6 visible the step
        // is 60°; with 4 items it is 90°.
        if(angleStep.isNaN() && itemCount > 0){
            angleStep = 360.0 /(
                (itemCount.takeIf { it > visibleCount }?.run { visibleCount } ?: itemCount)).toDouble()
        }
    }

    private fun computeBounds(offset: Double, angle: Double): ItemBounds {
        // Android's y axis points down, so angle 0 lies right of center and growing angles turn
        // clockwise on screen.
        val xPosition = offset * angle.cosDeg() + centerPoint.x
        val yPosition = offset * angle.sinDeg() + centerPoint.y

        // itemHeight / 2 and itemWidth / 2 use integer division before being taken from the double
        // position.
        val top = yPosition - (itemHeight / 2)
        val left = xPosition - (itemWidth / 2)

        return ItemBounds(left.toInt(), top.toInt(), (left + itemWidth).toInt(), (top + itemHeight).toInt())
    }

    private fun layoutItem(position: Int, recycler: RecyclerView.Recycler?) {
        // With 6 visible and itemWidth 41, position 7 is in row 1 at offset 100 + 1.5 * 41 =
        // 161.5.
        val currentRow = position / visibleCount
        val itemOffset = radius + 1.5 * itemWidth * currentRow
        val offsetDegrees = rowOffset.takeIf { !rowOffset.isNaN() } ?: angleStep / 2
        val direction = if (clockwise) 1 else -1
        // Position 7 with a step of 60°: 420 % 360 gives 60°. Counter-clockwise, -420 % 360 gives
        // -60°, because Kotlin's % keeps the sign of the dividend.
        var angle = angleStep * position * direction % (visibleCount * angleStep)
        // Even rows are turned by half a step unless rowOffset was given, so neighbouring rows
        // interleave: position 2 gets 120° + 30° = 150°.
        if(currentRow.isEven()){
            angle += offsetDegrees
        }

        angle += startAngle

        // offset starts at its limit; angle holds the degrees that computeBounds reads
        // back.
        val itemState = itemStates[position] ?: ItemState(itemOffset, itemOffset, angle)
        // A stored state is reused, so offsets and angles changed by scrolling survive a later
        // onLayoutChildren.
        itemStates.put(position, itemState)
        val positionData = computeBounds(itemState.offset, itemState.angle)

        if(attachedViews[position] == null){
            if(isVisible(positionData)){
                val view = recycler?.getViewForPosition(position)

                if(view != null){
                    APPLog.d("devlog", "position $position viewForPosition $view")
                    attachedViews[position]?.run { removeView(this) }
                    addView(view)
                    attachedViews[position] = view
                    measureChildWithMargins(view, itemWidth, itemHeight)
                    layoutDecorated(view, positionData)
                }
            }
        } else {
            val view = attachedViews[position]
            view?.run {
                // Rebound only when the adapter changed its item: a bind on every pass started the
                // seat's image loads again, whose answers asked for the next layout, without end.
                val params = layoutParams as RecyclerView.LayoutParams
                if (params.viewNeedsUpdate() || params.isViewInvalid) {
                    recycler?.bindViewToPosition(this, position)
                }

                measureChildWithMargins(this, itemWidth, itemHeight)
                layoutDecorated(this, positionData)
            }
        }
    }

    // An item counts as visible while it stays within one item's size beyond each edge of the
    // view.
    private fun isVisible(positionData: ItemBounds): Boolean{
        return (positionData.left > -itemWidth && positionData.right < width + itemWidth &&
                positionData.top > -itemHeight && positionData.bottom < height + itemHeight)
    }

    private fun layoutScaledItem(positionData: ItemBounds, positionState: ItemState, recycler: RecyclerView.Recycler?, position: Int) {
        // An item pulled fully to the center (offset 0) is not added again.
        if(isVisible(positionData) && positionState.offset > 0.0){
            val view = recycler?.getViewForPosition(position)

            if(view != null){
                APPLog.d("devlog2", "position $position viewForPosition $view")
                attachedViews[position]?.run { removeView(this) }
                addView(view)
                attachedViews[position] = view

                view.applyScale(positionState.offset / radius)
                measureChildWithMargins(view, itemWidth, itemHeight)
                layoutDecorated(view, positionData)
            }
        }
    }

    // Returns false when this item sits at zero offset while an item of a later row is still within the ring.
    private fun canMove(position: Int): Boolean {
        // Positions without a state count as offset 0, so they always fall within the ring in the
        // check below.
        val offset = itemStates[position]?.offset
        val currentRow = position / visibleCount
        (0 until itemCount).forEach { otherIndex ->
            val itemState = itemStates[otherIndex]
            val otherOffset = itemState?.offset ?: 0.0
            val otherRow = otherIndex / visibleCount >currentRow
            // radius plus half an item width: with radius 100 and itemWidth 41 the bound is 120.
            val withinRadius = otherOffset <= radius + itemWidth / 2
            if(otherRow && withinRadius && offset == 0.0 ){
                return false
            }
        }
        return true
    }

    private fun recycleOutOfBounds(positionsToRecycle: MutableList<View>, positionStatesToRecycle: MutableList<Int>){
        (0 until childCount).forEach {
            val view = getChildAt(it)
            // Visible children are moved in place through applyBounds without a new layout pass.
            // Every child's position is recorded, whether it is kept or recycled, so refreshViews
            // only creates views for positions that have no child yet.
            if(view != null){
                val position = getPosition(view)
                val state = itemStates[position]

                val positionData = computeBounds(state.offset, state.angle)
                view.applyScale(state.offset / radius)
                if(isVisible(positionData) && state.offset != 0.0){
                    view.applyBounds(positionData)
                } else {
                    positionsToRecycle.add(view)
                }
                positionStatesToRecycle.add(position)
            }
        }
    }

    private fun shiftOffsets(dy: Int) {
        (0 until itemStates.size()).forEach {
            if(canMove(it)){
                with(itemStates[it]){
                    // A 50 px scroll moves every movable item 10 px. The clamps keep offset
                    // between the center and its starting distance.
                    offset += dy * 0.2
                    if(offset < 0.0) {offset = 0.0}
                    if(offset > limit) {offset = limit}
                }
            }
        }
    }

    private fun refreshViews(recycler: RecyclerView.Recycler?) {
        //Step A - Collect children to reposition or recycle
        var recyclables = mutableListOf<View>()
        var recyclableStates = mutableListOf<Int>()
        recycleOutOfBounds(recyclables, recyclableStates)

        //Step B - Reattach
        (0 until itemCount).forEach {
            // Only positions without a current child reach layoutScaledItem, which adds a view
            // only if the item is visible and off center.
            if(!recyclableStates.contains(it)){
                val positionState = itemStates[it]
                val positionData = computeBounds(positionState.offset, positionState.angle)
                layoutScaledItem(positionData, positionState, recycler, it)
            }
        }

        //Step C - Recycle
        recycler?.run {
            // Recycled views leave attachedViews as well, so a later layoutItem adds a fresh view
            // for that position.
            recyclables.forEach {
                attachedViews.remove(getPosition(it))
                detachAndScrapView(it, this)
            }
        }
        recyclables.clear()
    }

    override fun canScrollHorizontally(): Boolean {
        return allowHorizontal
    }

    override fun canScrollVertically(): Boolean {
        return allowVertical
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // The actual size comes from measureChildWithMargins, which measures every child at
        // exactly itemWidth by itemHeight.
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        initGeometry()

        (0 until itemCount).forEach {
            layoutItem(it, recycler)
        }
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        // The "used" arguments are taken as the exact size, so every child measures itemWidth by
        // itemHeight. The decoration insets are worked out again, as layoutDecorated takes them off.
        calculateItemDecorationsForChild(child, Rect())
        child.measure(View.MeasureSpec.makeMeasureSpec(widthUsed, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightUsed, View.MeasureSpec.EXACTLY))
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        (0 until itemStates.size()).forEach {
            if(canMove(it)){
                with(itemStates[it]){
                    // Each movable item turns 0.1° per pixel, and the whole dx is reported as
                    // consumed, so the rotation has no end stop.
                    angle += dx * 0.1
                }
            }
        }
        refreshViews(recycler)
        return dx
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // The whole dy is reported as consumed even when the clamps in shiftOffsets stopped every
        // item.
        shiftOffsets(dy)
        refreshViews(recycler)
        return dy
    }
}
