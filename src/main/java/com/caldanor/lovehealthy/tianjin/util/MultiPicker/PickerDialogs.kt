/*
 * Bottom-sheet pickers built on TextPickerView wheels over PickerBean items. PickerDialog's init
 * builds the shared frame: a header holding the title and a confirm button, above the horizontal
 * pickers row, in a full-width window anchored at the bottom. Each subclass fills pickers through
 * newPickerView and shows the dialog at the end of its own init. Confirm closes the sheet and
 * calls the subclass's confirm, which hands the current choice to its listener. SinglePicker keeps
 * one column with its chosen item and index; MultiLevelPicker rebuilds every column from the
 * chosen path whenever a column changes.
 */
package com.caldanor.lovehealthy.tianjin.util.MultiPicker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.caldanor.lovehealthy.tianjin.bean.PickerBean

/**
 * A bottom dialog with a title, the pickers laid out by the subclass and a confirm button; it is
 * shown as soon as it is built.
 */
abstract class PickerDialog(context: Context, title: String) {
    protected val dialog = Dialog(context)
    protected val pickers = LinearLayout(context)
    /**
     * Read only by newPickerView, so a change affects wheels created afterwards; both setCyclic
     * methods rebuild their wheels for this reason.
     */
    protected var loop = true

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(context)
        val titleView = TextView(context)
        titleView.text = title
        header.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val confirm = Button(context)
        confirm.text = "确定"
        // Dismissing first means the sheet is already closing when the subclass's confirm and its
        // listener run.
        confirm.setOnClickListener {
            dialog.dismiss()
            confirm()
        }
        header.addView(confirm)
        root.addView(header)
        pickers.orientation = LinearLayout.HORIZONTAL
        // Fixed height for the wheel row, e.g. 200 dp at density 3 is 600 px.
        root.addView(pickers, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 200)))
        dialog.setContentView(root)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Set after setContentView so the window spans the screen width and wraps its content's
        // height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    protected abstract fun confirm()

    protected fun newPickerView(items: List<PickerBean>): TextPickerView<PickerBean> {
        val view = TextPickerView<PickerBean>(dialog.context, null)
        view.setIsLoop(loop)
        // Each wheel gets its own copy, so whatever it does to its list leaves items and roots
        // untouched; the code lookups by index depend on them.
        view.setData(ArrayList(items))
        return view
    }

    /**
     * Truncates rather than rounds, e.g. 200 dp at density 2.625 gives 525 px.
     */
    private fun dp(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).toInt()
}

/**
 * Picks one item of a flat list.
 */
class SinglePicker<T : PickerBean?>(
    context: Context, private val listener: OnSingleSelectListener<T>, items: List<T>?, title: String
) : PickerDialog(context, title) {

    /**
     * Null entries are dropped, so indexes count positions in the filtered list: for [a, null, b],
     * b is index 1.
     */
    private val items: List<PickerBean> = items?.filterNotNull() ?: emptyList()
    private var view = newPickerView(this.items)
    /**
     * Starts at the item at size / 4, e.g. index 2 of 9; for an empty list it is null, so confirm
     * reports nothing.
     */
    private var selected: PickerBean? = this.items.getOrNull(this.items.size / 4)
    private var selectedIndex = this.items.size / 4

    init {
        bind()
        dialog.show()
    }

    /**
     * Clears the row first, so setCyclic can swap in the new wheel without leaving the old one in
     * place.
     */
    private fun bind() {
        view.setOnSelectListener(object : TextPickerView.OnSelectListener<PickerBean> {
            override fun onItemSelected(item: PickerBean, index: Int) {
                selected = item
                selectedIndex = index
            }
        })
        pickers.removeAllViews()
        pickers.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
    }

    fun setCyclic(cyclic: Boolean) {
        this.loop = cyclic
        // The new wheel has not been given setSelected, while selected and selectedIndex keep
        // their earlier values.
        view = newPickerView(items)
        bind()
    }

    fun setSelectedItem(item: T?) {
        // A null item or null code leaves the selection unchanged.
        val code = item?.code ?: return
        val index = items.indexOfFirst { it.code == code }
        // A code that is not in items also changes nothing.
        if (index >= 0) {
            view.setSelected(code)
            selected = items[index]
            selectedIndex = index
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun confirm() {
        // The cast is unchecked but holds, because items came from the caller's List<T>; with
        // nothing selected, the listener is not called.
        selected?.let { listener.onSelected(it as T, selectedIndex) }
    }

    interface OnSingleSelectListener<T> {
        fun onSelected(item: T, index: Int)
    }
}

/**
 * Picks an item of a tree: one column per level, each showing the children of the item chosen in
 * the column before; the deepest chosen item is the answer.
 */
class MultiLevelPicker<T : PickerBean?>(
    context: Context, private val listener: OnLevelSelectListener<T>, items: List<T>?, title: String
) : PickerDialog(context, title) {

    /**
     * Null top-level entries are dropped; nulls inside children lists are not filtered.
     */
    private val roots: List<PickerBean> = items?.filterNotNull() ?: emptyList()
    /** the chosen item of each level */
    private val path = ArrayList<PickerBean>()
    /**
     * The position of the deepest chosen item within its own column, as reported by confirm.
     */
    private var lastIndex = 0

    init {
        choose(emptyList())
        dialog.show()
    }

    /** Lays the columns out for the chosen [prefix], each further level at its default item. */
    private fun choose(prefix: List<PickerBean>) {
        // path becomes the prefix; the loop below extends it with a default item for each deeper
        // level.
        path.clear()
        path.addAll(prefix)
        pickers.removeAllViews()
        var level = roots
        var depth = 0
        // Stops at the first level whose chosen item has null or empty children.
        while (level.isNotEmpty()) {
            val column = depth
            val view = newPickerView(level)
            val chosen = path.getOrNull(column)
            // Default position is size / 4, e.g. index 1 in a level of 5 items.
            var index = level.size / 4
            if (chosen != null) {
                view.setSelected(chosen.code)
                // When the chosen code is missing from this level, indexOfFirst returns -1, which
                // is raised to 0.
                index = level.indexOfFirst { it.code == chosen.code }.coerceAtLeast(0)
            }
            // Only levels beyond the given prefix get a default item appended.
            if (column >= path.size) path.add(level[index])
            // Each pass that reaches the current end of path overwrites lastIndex, so it ends as
            // the position in the last column.
            if (column == path.size - 1) lastIndex = index
            view.setOnSelectListener(object : TextPickerView.OnSelectListener<PickerBean> {
                override fun onItemSelected(item: PickerBean, index: Int) {
                    // column is captured per wheel. The levels above are kept, this level is
                    // replaced, and deeper levels are reset to defaults. toList copies the sublist
                    // because choose clears path before reading its argument.
                    choose(path.subList(0, column).toList() + item)
                }
            })
            pickers.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            // Descends into the children of this column's chosen item.
            level = path[column].children ?: emptyList()
            depth++
        }
    }

    fun setCyclic(cyclic: Boolean) {
        this.loop = cyclic
        // The copy is needed for the same reason: choose clears path before refilling it.
        choose(path.toList())
    }

    /** Selects the path down to the item with [code], at any level. */
    fun setSelectedCode(code: String?) {
        code ?: return
        // find searches depth-first and stops at the first match; an unknown code leaves the
        // columns as they are.
        val found = find(roots, code) ?: return
        choose(found)
    }

    private fun find(level: List<PickerBean>, code: String): List<PickerBean>? {
        for (item in level) {
            if (item.code == code) return listOf(item)
            val below = find(item.children ?: emptyList(), code)
            // Builds the path from this item down to the match.
            if (below != null) return listOf(item) + below
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun confirm() {
        // Reports the deepest chosen item; with no roots, path is empty and the listener is not
        // called.
        path.lastOrNull()?.let { listener.onSelected(it as T, lastIndex) }
    }

    interface OnLevelSelectListener<T> {
        fun onSelected(item: T, index: Int)
    }
}
