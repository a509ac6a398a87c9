package cn.cyletra.card.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyletra.card.Bean.Card;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of placeholder cards. It starts with five, a pull-down replaces them with a new
 * batch, and scrolling to the end appends another batch.
 */
public class CategroyAllFragment  extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<Card> cardsList;
    private CategoryAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private int lastVisibleItem;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * delayed runnables below change the adapter on that same thread.
     */
    private Handler mHandler=new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because upRefresh, downRefresh and the listener call below all use the
        // views and the adapter created here.
        View view = initWdiget(inflater,container);
        upRefresh();
        downRefresh();
        mAdapter.setmCustomerListener(new CategoryAdapter.CustomerListener() {
            @Override
            public void dingZhi(long positon) {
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
                mSwipeRefreshLayout.setRefreshing(true);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-down replaces the whole list: clear empties the adapter, then the
                        // five cards BBBBBB10 to BBBBBB14 are added.
                        mAdapter.clear();
                        List<Card> temp = new ArrayList<Card>();
                        for (int i=10; i < 15; i++) {
                            Card card=new Card();
                            card.setName("BBBBBB"+i);
                            card.setImagePath("");
                            card.setType("全部");
                            card.setIndustry("商场");
                            temp.add(card);
                        }
                        mAdapter.addFirstAll(temp);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },1000); // 延时1秒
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
                // Loading is decided only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem=mLinearLayoutManager.findLastVisibleItemPosition();
                    if (mLinearLayoutManager.getItemCount()==1){
                        if (mAdapter!=null){
                            mAdapter.updateLoadStatus(2);
                        }
                    }else if (lastVisibleItem+1==mLinearLayoutManager.getItemCount()){
                        if (mAdapter!=null){
                            mAdapter.updateLoadStatus(0);
                        }
                        // After 3 seconds, the five cards AAAAAA20 to AAAAAA24 are appended and
                        // the load status is set to 3.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<Card> availablePeopleList=new ArrayList<Card>();
                                for (int i=20; i < 25; i++) {
                                    Card istModel=new Card();
                                    istModel.setName("AAAAAA"+i);
                                    istModel.setType("全部");
                                    istModel.setIndustry("商场");
                                    availablePeopleList.add(istModel);
                                }
                                mAdapter.addAll(availablePeopleList);
                                mAdapter.updateLoadStatus(3);
                            }
                        },3000);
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
        // Filled before setList, so the adapter starts with the five cards OOOOOO0 to OOOOOO4.
        initData();
        mAdapter.setList(cardsList);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    private void initData() {
        for (int i=0; i < 5; i++) {
            Card card= new Card();
            card.setName("OOOOOO"+i);
            card.setImagePath("");
            card.setType("全部");
            card.setIndustry("商场");
            cardsList.add(card);
        }
    }
}
