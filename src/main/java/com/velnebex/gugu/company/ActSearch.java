/*
 * Builds a search screen whose top bar holds a back arrow and a search bar, with a result list
 * fragment below it in a root layout created in code. The search bar's listener keeps up to ten
 * recent queries in preferences and passes each chosen query to the fragment's search method. The
 * fragment then pages company results from the search API using the keyword, the saved city and
 * the last known location. Activity results are forwarded to the fragment, which refreshes its
 * list after a successful return from a company detail screen.
 */
package com.velnebex.gugu.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.FragBaseList;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.MLog;
import com.dratera.lib.view.IcsListPopupWindow;
import com.dratera.lib.view.search.ZHSearchBar;
import com.dratera.lib.view.search.ZHSearchListener;

import java.util.ArrayList;
import java.util.List;

public class ActSearch extends BaseFragmentActivity
{
    /**
     * Id of the root layout, used both as the fragment container and to find the fragment again
     * after recreation.
     */
    static final int ID_ROOT = 123;

    /**
     * Set in continueCreate. goSearch and onActivityResult call it without a null check, so they
     * rely on continueCreate having run.
     */
    FragSearchResult frag;

    public static void invoke(Context ctx) {
        Intent it = new Intent(ctx, ActSearch.class);
        ctx.startActivity(it);
    }

    @Override
    public void continueCreate(Bundle savedInstanceState) {
        super.continueCreate(savedInstanceState);

        LinearLayout llRoot = new LinearLayout(this);
        llRoot.setId(ID_ROOT);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        setContentView(llRoot);

        LinearLayout llTop = new LinearLayout(this);
        llTop.setBackgroundColor(getResources().getColor(R.color.bg_titlebar));
        llTop.setGravity(Gravity.CENTER_VERTICAL);
        // The top bar is 45 dp tall and spans the full width.
        llRoot.addView(llTop, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));

        ImageView ivBack = new ImageView(this);
        ivBack.setImageResource(R.drawable.back_arrow);
        int padding = DensityUtil.dip2px(7);
        ivBack.setPadding(padding, padding, padding, padding);
        llTop.addView(ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActSearch.this.finish();
            }
        });

        ZHSearchBar searchBar = new ZHSearchBar(this);
        searchBar.setSearchBarListener(new ZHSearchListener() {

            // Null until loadHistoryData or recordHistory fills it. clearHistory replaces it with
            // an empty list.
            private List<String> historyData;

            // 拿到返回值进行显示，可以格式化显示的内容
            @Override
            public CharSequence getIntelligenceCharSequence(Object resultValue) {
                MLog.d("kangle", "getIntelligenceCharSequence: " + resultValue);
                return null;
            }

            // 记录搜索历史：去重后放到最前面，最多保留 10 条
            @Override
            public void recordHistory(String key, String value) {
                MLog.d("kangle", "recordHistory: " + key + " " + value);
                // Moves an existing entry to the front instead of duplicating it. For example,
                // with [a, b, c] and value b, index 1 is removed, giving [a, c], and b is inserted
                // at index 0, giving [b, a, c].
                int dupIndex = -1;
                if (historyData == null) {
                    historyData = (new ArrayList<String>());
                }
                for (int i = 0; i < historyData.size(); i++) {
                    String word = historyData.get(i);
                    if (word != null && word.equals(value)) {
                        dupIndex = i;
                        break;
                    }
                }
                if (dupIndex != -1) {
                    historyData.remove(dupIndex);
                }
                // When the list holds exactly ten entries after the duplicate check, the last and
                // oldest one is dropped before the new value goes to the front.
                if (historyData.size() == 10) {
                    historyData.remove(9);
                }
                historyData.add(0, value);
                // Each call writes the whole list back to preferences.
                PrefUtil.Instance().setHistoryData(historyData);
            }

            // 点击了可选推荐的某一项
            @Override
            public void onIntelligenceItemClicked(Object intelligenceItem) {
            }

            // 点击了历史记录中的某一项
            @Override
            public void onHistoryItemClicked(Object historyItem) {
                // Recording first moves the clicked entry to the front of the history before the
                // search runs.
                recordHistory(getSearchKey(), String.valueOf(historyItem));
                goSearch(getSearchKey(), String.valueOf(historyItem));
            }

            @Override
            public List<?> loadIntelligenceData(String key, String content) {
                MLog.d("kangle", "loadIntelligenceData: " + key + " " + content);
                return null;
            }

            @Override
            public List<String> loadHistoryData(String key) {
                MLog.d("kangle", "loadHistoryData: " + key);
                historyData = PrefUtil.Instance().getHistoryData();
                return historyData;
            }

            // 在结果列表中按关键字搜索
            @Override
            public void goSearch(String key, String content) {
                // Only the content reaches the fragment, and the key is ignored.
                frag.search(content);
            }

            // 此页面的唯一标识
            @Override
            public String getSearchKey() {
                return "search_company";
            }

            // 拿到返回值进行显示，可以格式化显示的内容
            @Override
            public CharSequence getHistoryCharSequence(Object resultValue) {
                MLog.d("kangle", "getHistoryCharSequence: " + resultValue);
                return String.valueOf(resultValue);
            }

            @Override
            public void clearHistory(String key) {
                MLog.d("kangle", "clearHistory: " + key);
                // The field and the stored preference both get the same new empty list, so the
                // next recordHistory starts from nothing.
                PrefUtil.Instance().setHistoryData(historyData = new ArrayList<String>());

            }
        });
        llTop.addView(searchBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // A recreated screen gets its result fragment back from the saved state.
        if (savedInstanceState == null) {
            frag = new FragSearchResult();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ID_ROOT, frag);
            ft.commit();
        } else {
            frag = (FragSearchResult) getSupportFragmentManager().findFragmentById(ID_ROOT);
        }

        // Asks for the soft keyboard to be shown when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int titleType() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the result fragment so it can refresh after a detail screen returns.
        frag.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paged list of companies whose pages are requested with a String id. It loads nothing useful
     * until search sets a keyword.
     */
    public static class FragSearchResult extends FragBaseList<String, Company, ListView> {
        /**
         * Null until search is called, and sent as the query on every page request.
         */
        String keyword;

        private PopupWindow favorPopup;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Pull-to-refresh stays off until the first search, which turns it back on.
            pullProxy.disablePull();

            initViews();
        }

        /**
         * Set to 1 on ACTION_DOWN and decremented on ACTION_UP. A click is reported when it
         * reaches 0.
         */
        private int touchTrack;

        private void initViews() {
            View menuView = View.inflate(getActivity(), R.layout.favor_popup_content, null);
            // The popup is sized to match its parent and uses the inflated favorites layout as its
            // content.
            favorPopup = new IcsListPopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).getPopup();
            initPopupWindow(favorPopup);

            // The popup is handed over only when the list adapter is a CompanyAdapter.
            if (absProxy != null && absProxy.getAdapter() instanceof FragCompanyList.CompanyAdapter) {
                ((FragCompanyList.CompanyAdapter) absProxy.getAdapter()).setFavorPopup(favorPopup);
            }
        }

        private void initPopupWindow(final PopupWindow popupWindow) {
            // Returning false leaves the touch unconsumed, so views inside the popup still get it.
            // The popup is dismissed on any down-then-up sequence.
            popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (detectClickEvent(event)) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });
        }

        /**
         * A DOWN sets the counter to 1, and the following UP brings it to 0, which returns true. A
         * second UP without a new DOWN gives -1, which returns false. Moves are ignored, so a drag
         * that starts and ends inside still counts as a click.
         */
        protected boolean detectClickEvent(MotionEvent event) {
            boolean ret = false;
            final int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchTrack = 1;
                break;

            case MotionEvent.ACTION_UP:
                touchTrack--;
                if (touchTrack == 0) {
                    ret = true;
                }
                break;
            default:
                break;
            }
            return ret;
        }

        @Override
        public void loadNormal() {
            // A null maxId requests the first page. loadMore passes the last id to get the
            // next page.
            load(null);
        }

        @Override
        public void loadMore(String maxId) {
            load(maxId);
        }

        private void load(String maxId) {
            // When no location is known, -10000.0 is sent for both latitude and longitude.
            double lat = -10000.0;
            double lon = -10000.0;
            if (PeopleApplication.LATEST_LOC != null) {
                lat = PeopleApplication.LATEST_LOC.lat;
                lon = PeopleApplication.LATEST_LOC.lon;
            }

            // Sends the keyword, saved city, coordinates and page id. The callback passes the page
            // to onLoadSucessfully or the failure to onLoadFailed.
            ZHApis.getAAApi().searchCompany(keyword, PrefUtil.Instance().getCity(), lat, lon, maxId,
                            new TaskCallback<ZHPageData<String, Company>, Failture, Object>() {
                                @Override
                                public void onSuccess(ZHPageData<String, Company> content) {
                                    onLoadSucessfully(content);
                                }

                                @Override
                                public void onFailure(Failture f) {
                                    onLoadFailed(f);
                                }
                            });

        }

        /**
         * 搜索，刷新列表由内部处理
         */
        public void search(String keyword) {
            // The keyword must be stored before the refresh starts, because load reads this field.
            this.keyword = keyword;
            pullProxy.enablePull();// 可以下拉了
            pullToRefresh();// 下拉刷新
        }

        @Override
        protected BaseListAdapter<Company> adapterToDisplay(AbsListView listView) {
            // Reuses the company list adapter and gives it the fragment's handler.
            return new FragCompanyList.CompanyAdapter(handler, listView);
        }

        @Override
        protected String getPageName() {
            return "search_result";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // 返回成功后，延迟刷新一次列表
            if (requestCode == FragWellSelectedComDetail.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                MLog.d("kangle", "onActivityResult in: " + FragWellSelectedCompanyList.class.getSimpleName());
                // The Handler is bound to the calling thread's looper and runs the refresh 100 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullProxy.pullDownToRefresh();
                    }
                }, 100);
            }
        }

    }

}
