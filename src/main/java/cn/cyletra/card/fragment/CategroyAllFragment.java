/*
 * Loads the server's product list page by page into a RecyclerView, turns each product into a
 * Card, and keeps the fragment's page counter and loading flag in step with the responses.
 * onCreateView builds the views and the adapter, and that step also sends the first-page request.
 * It then wires the end-of-list scroll listener, the pull-down listener and the item click that
 * opens the product details. Both listeners lead into initData, whose callback replaces or appends
 * the cards and sets the footer state.
 */
package cn.cyletra.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyletra.card.Bean.Card;
import cn.cyletra.card.Bean.Product;
import cn.cyletra.card.Bean.ProductList;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.MainCardInfoActivity;
import cn.cyletra.card.adapter.CategoryAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Category list of the server's products (productList_URL), five a page, of the category given in
 * the arguments ("" for all). A pull-down reloads the first page, and scrolling to the end appends
 * the next one.
 */
public class CategroyAllFragment  extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter in initWdiget; the click handler looks up cards in it by the clicked
     * position.
     */
    private List<Card> cardsList;
    private CategoryAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index of the last visible row, updated on every scroll and again when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * The last page shown.
     */
    private int page = 1;
    /**
     * True while a next-page request has not yet finished.
     */
    private boolean loadingMore;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the click listener is set below, because initWdiget is what creates
        // mAdapter; it also starts the first-page request.
        View view = initWdiget(inflater,container);
        upRefresh();
        downRefresh();
        mAdapter.setmCustomerListener(new CategoryAdapter.CustomerListener() {
            @Override
            public void dingZhi(long positon) {
                // The position arrives as a long and is narrowed to an int index; the detail
                // screen gets the product id and name plus a fixed type value.
                Card card = cardsList.get((int) positon);
                Intent intent = new Intent(getActivity(), MainCardInfoActivity.class);
                intent.putExtra("productId", card.getProductId());
                intent.putExtra("name", card.getName());
                intent.putExtra("type", "aa");
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 刷新的方法
     */
    private void downRefresh() {
        /**
         * 对下拉刷新进行设置
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stays on until the success or error callback in initData turns it off.
                mSwipeRefreshLayout.setRefreshing(true);
                // Pull-down replaces the whole list with the first page.
                initData(1);
            }
        });
    }

    /**
     * 滑到底部时加载更多
     */
    private void upRefresh() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped, so a fling leads to one end-of-list check
                // rather than one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem=mLinearLayoutManager.findLastVisibleItemPosition();
                    // When the layout manager reports a single item, the footer is set to no-more
                    // and no request is sent.
                    if (mLinearLayoutManager.getItemCount()==1){
                        if (mAdapter!=null){
                            mAdapter.updateLoadStatus(CategoryAdapter.LOAD_NONE);
                        }
                    }else if (!loadingMore && lastVisibleItem+1==mLinearLayoutManager.getItemCount()){
                        // Reached when the last row is visible: with six items, the last visible
                        // index 5 plus one equals the count of 6. loadingMore stops later idle
                        // events from sending a second request for the same page until the current
                        // one finishes.
                        if (mAdapter!=null){
                            mAdapter.updateLoadStatus(CategoryAdapter.LOAD_MORE);
                        }
                        // The next page is appended; past the last one it brings no cards.
                        loadingMore = true;
                        initData(page + 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem=mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * 初始化UI
     */
    @NonNull
    private View initWdiget(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, since the fragment hands the view back from onCreateView.
        View view = inflater.inflate(R.layout.fragment_categroy_all, container,false);
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.category_all_srl);
        mRecyclerView= (RecyclerView) view.findViewById(R.id.category_all_rv);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager=new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_blue, R.color.green, R.color.app_red);
        mAdapter=new CategoryAdapter(getActivity());
        cardsList=new ArrayList<>();
        mAdapter.setList(cardsList);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first request while the views are still being built, so page 1 is requested
        // before any listener exists.
        initData(1);
        return view;
    }

    /**
     * Page 1 replaces the cards, a later page is appended; the footer then offers more or says
     * there is none.
     */
    private void initData(final int page) {
        // The page parameter shadows the field; the field changes only after a response succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("descBy", "");
        // The fragment must have arguments, or getArguments() returns null here; a missing
        // category key sends a null category.
        map.put("category", getArguments().getString("category"));
        map.put("page", page + "");
        // Page size is fixed at five rows.
        map.put("rows", "5");
        Xutils.Post(Constant.Url.productList_URL, Tool.signData(map), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a response with code 1 changes the list; any other code just stops the
                // refresh spinner.
                ProductList productList = AACom.getGson().fromJson(result, ProductList.class);
                if (productList.getCode() == 1) {
                    List<Card> temp = new ArrayList<Card>();
                    for (Product product : productList.getData().getRows()) {
                        Card card = new Card();
                        card.setProductId(product.getProductId());
                        card.setName(product.getName());
                        // The image path is the base image URL followed by the product's main
                        // image value.
                        card.setImagePath(Constant.Url.BaseImg_URL + product.getMainImg());
                        card.setType(product.getTypeName());
                        card.setIndustry(product.getIndustry());
                        card.setLength(product.getCardSize());
                        temp.add(card);
                    }
                    if (page == 1) {
                        mAdapter.clear();
                        mAdapter.addFirstAll(temp);
                    } else {
                        mAdapter.addAll(temp);
                    }
                    // Because the page is stored only here, a failed next-page request leaves the
                    // counter unchanged, so the next scroll to the end asks for the same page
                    // again.
                    CategroyAllFragment.this.page = page;
                    // More rows exist while the pager's end index is below the total: end 10 of 12
                    // shows the pull-for-more footer, and end 12 of 12 shows none.
                    boolean more = productList.getPager().getEndNum() < productList.getPager().getTotalNum();
                    mAdapter.updateLoadStatus(more ? CategoryAdapter.LOAD_PULL_TO : CategoryAdapter.LOAD_NONE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only next-page requests clear the flag. A pull-down or first load leaves the
                // flag alone, so a pending next-page request clears it when it finishes.
                if (page != 1) {
                    loadingMore = false;
                }
            }
        });
    }
}
