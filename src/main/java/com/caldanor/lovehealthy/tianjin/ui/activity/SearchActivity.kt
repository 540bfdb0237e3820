/*
 * Runs a search screen. Typing in the box starts live preview searches whose top hits fill an
 * inline list. Pressing the search key or tapping a history or hot-word tag commits a full search
 * that opens or updates a result fragment. Each request takes a number from searchSeq so only the
 * newest response is shown, and the searching flag stops the text watcher from starting previews
 * while a committed search owns the box. History is stored as one comma-joined preference string
 * and rebuilt into tags beside hot words fetched from the server.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import butterknife.OnClick
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.image.ImageLoader
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.FragmentHelper
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean
import com.caldanor.lovehealthy.tianjin.ui.fragment.SearchResultFragment
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtil
import com.caldanor.lovehealthy.tianjin.util.ModuleNavigator
import com.caldanor.lovehealthy.tianjin.view.FlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class SearchActivity : BaseActivity() {

    /**
     * Points at the header most recently made by inflateTitleHeader. showResult writes its text
     * right after each inflate, so each header must be filled before the next one is inflated.
     */
    lateinit var titleView2: TextView

    lateinit var searchResultView: TextView

    /**
     * Set true by a committed search (search key or tag tap), which makes afterTextChanged skip
     * preview searches. Only the clear button sets it back to false.
     */
    var searching: Boolean = false

    private var searchResult: SearchResultBean? = null

    /**
     * Rebound by every inflateModelItem call, so it always means the row just inflated.
     */
    lateinit var modelImageView: ImageView

    lateinit var modelName: TextView

    /**
     * Rebound together with the title and time views by every inflateDashItem call.
     */
    lateinit var dashIcon: ImageView

    lateinit var dashTitleView: TextView

    lateinit var dashTimeView: TextView

    /**
     * The term sent to the server. The search key stores it trimmed, the text watcher stores the
     * raw text, and the clear button resets it to empty.
     */
    private var keyword = ""

    /**
     * Bumped by each search call, by the clear button and by the box becoming empty. A response is
     * shown only if its captured number still equals this. For example, typing "a" then "ab" sends
     * requests 1 and 2, and a late answer for 1 is dropped.
     */
    private var searchSeq = 0

    private val hotWords = mutableListOf<String>()

    private val historyWords = mutableListOf<String>()

    /**
     * Captured when the activity is constructed and handed out by getFragmentHost. Both full
     * searches and the clear button use it for the result fragment's back stack.
     */
    private var fragmentManager: FragmentManager = supportFragmentManager

    override fun getLayoutId(): Int {
        // Asks for the soft keyboard to be shown when the window opens, so the user can type
        // straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return R.layout.activity_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        val hintText = getString(R.string.search_hot_word_text)
        val hint = SpannableString(hintText)
        val searchBox = findViewById<EditText>(R.id.search_content_et)
        searchBox.setHint(hint)

        // The watcher and editor listener are attached here. Hot words arrive asynchronously and
        // redraw the tags when they come, while history is drawn at once from preferences.
        setupTextWatcher()
        loadHotWords()
        loadHistory()
        setupEditorAction()
    }

    private fun setupEditorAction() {
        val sp = findViewById<EditText>(R.id.search_content_et)
        sp.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input shows a toast and returns false, which leaves the key event
                    // unconsumed and skips the search and the history save.
                    keyword = sp.text.toString().trim()
                    if (StringUtil.isEmpty(keyword)) {
                        ToastUtil.showToast("搜索内容不能为空")
                        return false
                    }
                    // The flag is raised before anything else runs so that later text changes do
                    // not start preview searches. The word is saved before loadHistory redraws the
                    // tags, so it shows first.
                    searching = true
                    saveHistory(keyword)
                    sp.clearFocus()
                    KeyboardUtil.hideKeyboard(sp)
                    search(true)
                    loadHistory()
                    return true
                }
                return false
            }
        })
    }

    fun getHotWords(): MutableList<String> {
        return hotWords
    }

    private fun setupTextWatcher() {
        val sp = findViewById<EditText>(R.id.search_content_et)
        sp.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // An empty box hides the clear icon and the preview list. Bumping searchSeq makes
                // any preview still in flight be ignored when it returns.
                if (StringUtil.isEmpty(editable.toString())) {
                    findViewById<ImageView>(R.id.search_content_del).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rvList).visibility = View.GONE
                    searchSeq++
                } else {
                    findViewById<ImageView>(R.id.search_content_del).visibility = View.VISIBLE
                    keyword = editable.toString()
                    // During a committed search only the clear icon and keyword are updated. This
                    // includes the setText call made by a tag tap, which fires this watcher.
                    if (searching) {
                        return
                    }
                    findViewById<LinearLayout>(R.id.rvList).visibility = View.VISIBLE
                    search()
                }
            }
        })
    }

    @OnClick(R.id.tv_cancel, R.id.iv_history_del, R.id.search_content_del)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> {
                finish()
            }

            // Empties both the in-memory list and the stored string. refreshTags also rebuilds the
            // hot-word tags, so those stay on screen.
            R.id.iv_history_del -> {
                historyWords.clear()
                PrefsUtil.putDefault("searchHistory", "")
                refreshTags()
                findViewById<ImageView>(R.id.iv_history_del).visibility = View.GONE
            }
            R.id.search_content_del -> {
                // Resets the flag before setText("") so later typing starts previews again.
                // setText("") fires the watcher's empty branch, which bumps searchSeq a second
                // time, and any result fragment is popped off the back stack.
                searching = false
                searchSeq++

                findViewById<EditText>(R.id.search_content_et).setText("")

                findViewById<ImageView>(R.id.iv_history_del).visibility = View.GONE

                keyword = ""

                FragmentHelper.popBackStackIfNeeded(fragmentManager)

                findViewById<LinearLayout>(R.id.rvList).visibility = View.GONE
            }
        }
    }

    private fun loadHistory() {
        // An empty stored string only hides the delete icon. historyWords and the drawn tags are
        // left as they are.
        val history = PrefsUtil.getDefault("searchHistory", "").toString()

        if (!StringUtil.isEmpty(history)) {
            // 按逗号拆分并去掉末尾的空项
            val items = history.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            historyWords.clear()

            // Copies at most ten entries by breaking after index 9. For example, twelve stored
            // words give ten tags, though saveHistory still stores all twelve.
            for (i in items.indices) {
                historyWords.add(items[i])

                if (i == 9) {
                    break
                }
            }
            refreshTags()
            findViewById<ImageView>(R.id.iv_history_del).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_history_del).visibility = View.GONE
        }
    }

    private fun saveHistory(word: String) {
        // Removes the first earlier copy of the word and then puts it at the front, so a repeated
        // search moves to the top instead of appearing twice. For example, ["b","a","c"] with "a"
        // becomes ["a","b","c"] and is stored as "a,b,c".
        for (i in 0 until historyWords.size) {
            if (word == historyWords.get(i)) {
                historyWords.removeAt(i)
                break
            }
        }
        historyWords.add(0, word)
        // Joins the whole list with commas and no trailing separator. loadHistory splits on the
        // same separator.
        var wordString = ""
        for (i in 0 until historyWords.size) {
            val word = historyWords.get(i)
            if (i == 0) {
                wordString = word
            } else {
                wordString += ",$word"
            }
        }

        PrefsUtil.putDefault("searchHistory", wordString)
    }

    private fun refreshTags() {
        // Both flow layouts are cleared and rebuilt from historyWords and hotWords, so this is
        // safe to call after either list changes.
        if (findViewById<FlowLayout>(R.id.fl_history).childCount > 0) {
            findViewById<FlowLayout>(R.id.fl_history).removeAllViews()
        }
        if (findViewById<FlowLayout>(R.id.fl_hot).childCount > 0) {
            findViewById<FlowLayout>(R.id.fl_hot).removeAllViews()
        }
        // One params object with pixel margins is shared by every history tag.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(20, 10, 20, 10)
        for (i in 0 until historyWords.size) {
            val textView = TextView(this)
            val word = historyWords.get(i)
            textView.text = historyWords.get(i)
            textView.setTextColor(resources.getColor(R.color.white_text_color))
            textView.background = resources.getDrawable(R.drawable.bg_search_tag)
            textView.setPadding(30, 5, 30, 5)
            textView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    // searching is set before setText so the watcher skips its preview search. The
                    // cursor goes to the end of the text, then a full search runs and the history
                    // is redrawn with this word first.
                    searching = true
                    findViewById<EditText>(R.id.search_content_et).setText(word)
                    keyword = word
                    saveHistory(word)
                    KeyboardUtil.hideKeyboard(findViewById(R.id.search_content_et))
                    findViewById<EditText>(R.id.search_content_et).setSelection(
                            findViewById<EditText>(R.id.search_content_et).text.length)
                    search(true)
                    loadHistory()
                }
            })
            findViewById<FlowLayout>(R.id.fl_history).addView(textView, layoutParams)
        }

        for (i in 0 until hotWords.size) {
            val textView = TextView(this)
            textView.text = hotWords.get(i)
            val word = hotWords.get(i)
            textView.setTextColor(resources.getColor(R.color.white_text_color))
            textView.background = resources.getDrawable(R.drawable.bg_search_tag)
            textView.setPadding(30, 5, 30, 5)
            // Hot tags get the shared params through layoutParams and are then added without
            // explicit params.
            textView.layoutParams = layoutParams
            textView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    searching = true
                    findViewById<EditText>(R.id.search_content_et).setText(word)
                    keyword = word
                    saveHistory(word)
                    KeyboardUtil.hideKeyboard(findViewById(R.id.search_content_et))
                    findViewById<EditText>(R.id.search_content_et).setSelection(
                            findViewById<EditText>(R.id.search_content_et).text.length)
                    search(true)
                    loadHistory()
                }
            })
            findViewById<FlowLayout>(R.id.fl_hot).addView(textView)
        }
    }

    fun loadHotWords() {
        // Fetches the hot-word list on an IO thread and handles the reply on the main thread.
        // Errors are dropped, and replies that arrive after the activity is finishing are ignored.
        RetrofitManager.getInstance().create(this, HealthApi::class.java)
                .topHospitals
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<BaseResult<List<String>>>() {
                    override fun onError(apiException: ApiException) {
                        if (isFinishing) {
                            return
                        }
                    }

                    override fun onSuccess(data: BaseResult<List<String>>?) {
                        if (isFinishing) {
                            return
                        }

                        val items = data?.item
                        // Words are only appended, never cleared first. A reply is used only when
                        // the code is 0 and the item list is present.
                        if (data != null && data.code == 0 && items!= null) {
                            for (word in items){
                                hotWords.add(word)
                            }
                            refreshTags()
                        }
                    }
                })
    }

    fun search(fullSearch: Boolean = false) {
        // The pre-incremented value is captured so onSuccess can tell whether a newer search has
        // started since this one was sent.
        val seq = ++searchSeq
        RetrofitManager.getInstance().create(this, HealthApi::class.java)
                .searchChannel(0, 1000, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<BaseResult<SearchResultBean>>() {
                    override fun onError(apiException: ApiException) {
                        if (isFinishing) {
                            return
                        }
                    }

                    override fun onSuccess(data: BaseResult<SearchResultBean>) {
                        // Stale replies are skipped so a slow earlier request cannot overwrite
                        // newer results.
                        if (isFinishing || seq != searchSeq) {
                            return
                        }

                        val items = data.item
                        if (data.code == 0 && items != null) {
                            searchResult = items
                            if (fullSearch) {
                                // With an empty back stack, the result fragment is added for this
                                // keyword. If one is already stacked, the results are posted on
                                // EventBus as event 1010 instead, so no second fragment is added.
                                if (getFragmentHost().backStackEntryCount == 0) {
                                    FragmentHelper.addFragmentWithAnimation(R.id.container,
                                            getFragmentHost(), SearchResultFragment.newInstance(keyword), true)
                                } else {
                                    EventBus.getDefault().post(Event(1010, items))
                                }
                            } else {
                                // A preview search shows up to two hits per section in the inline
                                // list instead.
                                findViewById<LinearLayout>(R.id.rvList).visibility = View.VISIBLE
                                showResult(items)
                            }

                        }
                    }
                })
    }

    fun showResult(item: SearchResultBean) {
        // Clears the list first, so each call fully replaces the previous preview.
        findViewById<LinearLayout>(R.id.rvList).removeAllViews()

        val modelSlice = item.itemShowSlice
        if (modelSlice != null) {
            // A slice is drawn only if it has items. Its header shows the server's curSize count,
            // and tapping the count opens the full result fragment, saves the keyword and redraws
            // the history.
            if (!modelSlice.items.isEmpty()) {
                findViewById<LinearLayout>(R.id.rvList).addView(inflateTitleHeader())
                titleView2?.text = "推荐应用"
                searchResultView?.text = "共" + modelSlice.curSize + "个结果"
                searchResultView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        FragmentHelper.addFragmentWithAnimation(R.id.container,
                                getFragmentHost(), SearchResultFragment.newInstance(keyword), true)
                        KeyboardUtil.hideKeyboard(findViewById(R.id.search_content_et))
                        saveHistory(keyword)
                        findViewById<EditText>(R.id.search_content_et).clearFocus()
                        loadHistory()
                    }
                })
                // Stops at index 2, so at most two app rows are shown.
                for ((index, modelItem) in modelSlice.items.withIndex()) {
                    if (index == 2) {
                        break
                    }

                    val modelView = inflateModelItem()
                    findViewById<LinearLayout>(R.id.rvList).addView(modelView)
                    // modelImageView and modelName refer to the row made by the inflateModelItem
                    // call just above, which is why filling must follow each inflate.
                    ImageLoader.loadUrl(context, modelItem.frp, modelImageView)
                    modelName?.text = modelItem.nam

                    modelView.setOnClickListener {
                        val itemBeanX = HomeFragmentData.ItemBeanX.StrategyBean.ItemBean(modelItem)
                        ModuleNavigator.openStrategyItem(context, itemBeanX, true)
                    }
                }
            }
        }

        val consultSlice = item.healedgeShowSlice
        if (consultSlice != null) {
            if (!consultSlice.items.isEmpty()) {
                findViewById<LinearLayout>(R.id.rvList).addView(inflateTitleHeader())
                titleView2?.text = "推荐知识"
                searchResultView?.text = "共" + consultSlice.curSize + "个结果"
                searchResultView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        FragmentHelper.addFragmentWithAnimation(R.id.container,
                                getFragmentHost(), SearchResultFragment.newInstance(keyword, 1), true)
                        KeyboardUtil.hideKeyboard(findViewById(R.id.search_content_et))
                        saveHistory(keyword)
                        findViewById<EditText>(R.id.search_content_et).clearFocus()
                        loadHistory()
                    }
                })
                for ((index, bean) in consultSlice.items.withIndex()) {
                    if (index == 2) {
                        break
                    }
                    val dashItem = inflateDashItem()

                    findViewById<LinearLayout>(R.id.rvList).addView(dashItem)

                    // Fills the dash fields that inflateDashItem has just rebound to this row.
                    ImageLoader.loadRoundedImage(context, bean.pic, 0.5f,R.drawable.default_pic_bg, dashIcon,10)
                    // Keeps the first 10 characters. A shorter tim is shown whole.
                    dashTimeView?.text = bean.tim?.take(10)

                    val html : Spannable;
                    // From API 24 the two-argument fromHtml with legacy mode is used, and older
                    // versions fall back to the one-argument form. The result is cast to Spannable
                    // before it goes into the title view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        html = Html.fromHtml(bean.tit, Html.FROM_HTML_MODE_LEGACY) as Spannable;
                    } else {
                        html = Html.fromHtml(bean.tit) as  Spannable;
                    }

                    dashTitleView?.text = html

                    dashItem.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Tapping a knowledge row opens its con value in the in-app browser.
                            openWebPage(bean.con, "资讯详情", "", "1")
                        }
                    })
                }
            }
        }

        // A missing slice counts as zero results. The no-result view is shown only when
        // both counts are zero.
        if ((item.healedgeShowSlice?.curSize ?: 0) == 0 && (item.itemShowSlice?.curSize ?: 0) == 0) {
            // Inflated against the list without attaching, so the list's layout params apply. It
            // is added at the end, after any section rows.
            val noResultView: View = layoutInflater.inflate(R.layout.layout_search_no_result, findViewById<LinearLayout>(R.id.rvList), false)
            val jumpToMineTv: TextView = noResultView.findViewById(R.id.tv_go_setting)
            jumpToMineTv?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    // The activity is closed and event 1011 is posted for any subscriber to act
                    // on.
                    finish()
                    EventBus.getDefault().post(Event<Any>(1011))

                }
            })

            findViewById<LinearLayout>(R.id.rvList).addView(noResultView)
        }
    }

    private fun inflateTitleHeader(): View {
        // Inflated with the list as parent but not attached. The caller adds it, and the header's
        // views are stored in the shared fields.
        val headerView: View = layoutInflater.inflate(R.layout.header_search_title, findViewById<LinearLayout>(R.id.rvList), false)

        titleView2 = headerView.findViewById(R.id.tv_title)
        searchResultView = headerView.findViewById(R.id.tv_search_result)

        return headerView
    }

    private fun inflateModelItem(): View {
        // Same pattern: the row's image and name views become the current model fields.
        val contentView = layoutInflater.inflate(R.layout.layout_search_item, findViewById<LinearLayout>(R.id.rvList), false)
        modelImageView = contentView.findViewById(R.id.iv_model)
        modelName = contentView.findViewById(R.id.tv_model_name)

        return contentView
    }

    private fun inflateDashItem(): View {
        val dashView = layoutInflater.inflate(R.layout.layout_dash_list_item, findViewById<LinearLayout>(R.id.rvList), false)
        dashTitleView = dashView.findViewById(R.id.tv_dash_title)
        dashTimeView = dashView.findViewById(R.id.tv_dash_time)
        dashIcon = dashView.findViewById(R.id.iv_dash)

        return dashView
    }

    fun openWebPage(url: String, title: String, appCode: String, isTitle: String) {
        val intent = Intent()
        intent.setClass(context, WebBrowserActivity::class.java)
        // CLEAR_TOP reuses an existing browser activity on the task stack, clearing any activities
        // above it. The four extras carry the URL, the title text, appCode and the top-title flag
        // as strings.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("appCode", appCode)
        intent.putExtra("isShowTopTitle", isTitle)

        startActivity(intent)
    }

    /**
     * Returns the manager captured at construction, which is used for both adding and checking the
     * result fragment's back stack.
     */
    fun getFragmentHost(): FragmentManager {
        return fragmentManager
    }
}
