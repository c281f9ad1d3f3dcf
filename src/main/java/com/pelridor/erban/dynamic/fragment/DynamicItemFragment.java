/*
 * Shows a paged feed of dynamics as either a linear list or a two-column staggered grid, loading
 * pages through the presenter and acting on per-item menu choices. Pull-to-refresh resets page to
 * 1 and calls getDynamicList. The presenter answers through getDynamicListSuccess or
 * getDynamicListFail, which replace or append adapter data and advance page. Scrolling near the
 * end prefetches the next page, with loadingMore keeping it to one request at a time. The item
 * menu from onShield reports, blocks, pins or deletes through presenter calls whose callbacks edit
 * the adapter list in place, and main-thread EventBus handlers update liked items, remove deleted
 * ones or trigger refreshes.
 */
package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.adapter.DynamicAdapter;
import com.pelridor.erban.dynamic.adapter.DynamicStaggerAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.presenter.DynamicPresenter;
import com.pelridor.xchat_core.room.view.IDynamicView;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(DynamicPresenter.class)
public class DynamicItemFragment extends BaseMvpFragment<IDynamicView, DynamicPresenter> implements IDynamicView, DynamicAdapter.OnDynamicActionListener {
	@BindView(R.id.rv_content)
	RecyclerView rvContent;
	@BindView(R.id.srl_refresh)
	SmartRefreshLayout srl_refresh;
	@BindView(R.id.view_start)
	View view_start;
	@BindView(R.id.view_end)
	View view_end;
	/**
	 * Only one of these two adapters is created in initViews, chosen by showWay; the other stays
	 * null for the fragment's lifetime.
	 */
	private DynamicAdapter dynamicAdapter;
	private DynamicStaggerAdapter staggerAdapter;

	/**
	 * Last successful list response; onShield reads its type when opening the item menu.
	 */
	private DynamicBean dynamicBean;

	/**
	 * type and tabId come from the fragment arguments and go with every list request; type -1 (the
	 * default) also gates the hot-subject event and, with tabId 1, the scroll-to-top after pinning
	 * or unpinning.
	 */
	private int type = -1;
	private int tabId = 0;

	/**
	 * 2 selects the linear list with DynamicAdapter and 1 the two-column staggered grid; initViews
	 * overwrites this default from the arguments.
	 */
	private int showWay = 2;

	/**
	 * Next page to request. Refresh resets it to 1 and each success that yields items increments
	 * it, so after a first page with items the next load asks for page 2.
	 */
	private int page = 1;

	/**
	 * Set when onScrolled fires a prefetch, and cleared on any page-1 success or on a later page
	 * that adds items; an empty or failed later page leaves it set, so scroll prefetch stays off
	 * until the next refresh.
	 */
	private boolean loadingMore = false;
	/**
	 * Id of the pinned dynamic from the last page-1 response; -1 means nothing is pinned.
	 */
	private int topDynamicId = -1;

	/**
	 * Deletes by id through the presenter; only on success is that same object removed from the
	 * list and every row rebound, so a failed call leaves the list as it was.
	 */
	private void deleteDynamic(DynamicDetailsBean dynamicDetailsBean) {
		getMvpPresenter().postDelDynamic(dynamicDetailsBean.getId(), new RxNetClient.ResponseCallback<ServiceResult<String>>() {
			@Override
			public void onError(Exception e) {
				ToastUtils.showText(e.getMessage());
			}

			@Override
			public void onResponse(ServiceResult<String> response) {
				if (response.isSuccess()) {
					dynamicAdapter.getData().remove(dynamicDetailsBean);
					dynamicAdapter.notifyDataSetChanged();
					ToastUtils.showAppResource(R.string.del_success);
				} else {
					ToastUtils.showText(response.getMessage());
				}
			}
		});
	}

	@Override
	public void onShield(final DynamicDetailsBean dynamic) {
		// The pinned flag passed to the menu is true only when a pin exists and it is this
		// dynamic.
		getDialogManager().showDynamicMenu(dynamicBean.getType(), dynamic, topDynamicId != -1 && topDynamicId == dynamic.getId(), false, false, false, new CommonDialog.MenuActionListener() {
			@Override
			public void onReport() {
				showReportDialog(dynamic);
			}

			@Override
			public void onBlock(final boolean isBlack) {
				// isBlack true means the user is already blocked, so the prompt asks to lift the
				// block instead.
				getDialogManager().showOkCancelDialog(isBlack ? DynamicItemFragment.this.getString(R.string.if_cancel_block_this_user_dynamic) : DynamicItemFragment.this.getString(R.string.if_block_this_user_dynamic), DynamicItemFragment.this.getString(R.string.confirm), DynamicItemFragment.this.getString(R.string.cancel), new CommonDialog.ConfirmListener() {
					@Override
					public void onCancel() {
						getDialogManager().dismissDialog();
					}

					@Override
					public void onOk() {
						getMvpPresenter().postBlockDynamic((int) dynamic.getUid(), isBlack, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
							@Override
							public void onError(Exception e) {
								ToastUtils.showText(e.getMessage());
							}

							@Override
							public void onResponse(ServiceResult<String> response) {
								if (response.isSuccess()) {
									// After a new block, every item from that uid is dropped, not
									// only the tapped one; removing through the iterator avoids
									// the ConcurrentModificationException that list.remove during
									// iteration would raise.
									if (!isBlack) {
										ToastUtils.showAppResource(R.string.block_success);
										Iterator<DynamicDetailsBean> iterator = dynamicAdapter.getData().iterator();
										while (iterator.hasNext()) {
											DynamicDetailsBean bean = iterator.next();
											if (dynamic.getUid() == bean.getUid()) {
												iterator.remove();
											}
										}
										dynamicAdapter.notifyDataSetChanged();
									} else {
										ToastUtils.showAppResource(R.string.cancel_block_success);
									}

									// Runs after both a successful block and a successful unblock.
									CoreManager.getCore(IPraiseCore.class).getShield(dynamic.getUid());
								}
							}
						});
					}
				});
			}

			@Override
			public void onTop(int isTop) {
				// Choosing pin on the dynamic that is already pinned unpins it at once, with no
				// confirm dialog.
				if (topDynamicId != -1 && topDynamicId == dynamic.getId()) {
					getMvpPresenter().postDelTopDynamic(dynamic.getId(), 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
						@Override
						public void onError(Exception e) {
							ToastUtils.showText(e.getMessage());
						}

						@Override
						public void onResponse(ServiceResult<String> response) {
							if (response.isSuccess()) {
								ToastUtils.showAppResource(R.string.del_top_success);
								// Only tabId 1 with type -1 scrolls to the top and refreshes;
								// other tabs keep their position and list.
								if (tabId == 1 && type == -1) {
									rvContent.smoothScrollToPosition(0);
									srl_refresh.autoRefresh();
								}
							}
						}
					});
				} else {
					// The prompt wording depends on whether some dynamic is already pinned, that
					// is whether topDynamicId is not -1.
					getDialogManager().showOkCancelDialog(topDynamicId == -1 ? getString(R.string.is_top_to_dynamic) : getString(R.string.is_top_to_dynamic_new), getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
						@Override
						public void onCancel() {
							getDialogManager().dismissDialog();
						}

						@Override
						public void onOk() {
							getMvpPresenter().postTopDynamic(dynamic.getId(), 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
								@Override
								public void onError(Exception e) {
									ToastUtils.showText(e.getMessage());
								}

								@Override
								public void onResponse(ServiceResult<String> response) {
									if (response.isSuccess()) {
										ToastUtils.showAppResource(R.string.top_success);
										if (tabId == 1 && type == -1) {
											((LinearLayoutManager) rvContent.getLayoutManager()).scrollToPositionWithOffset(0, 0);
											srl_refresh.autoRefresh();
										}
									}
								}
							});
						}
					});

				}

			}

			@Override
			public void onDelete() {
				getDialogManager().showOkCancelDialog(DynamicItemFragment.this.getString(R.string.need_del_dynamic), DynamicItemFragment.this.getString(R.string.black_delete), DynamicItemFragment.this.getString(R.string.cancel), new CommonDialog.ConfirmListener() {
					@Override
					public void onCancel() {
						getDialogManager().dismissDialog();
					}

					@Override
					public void onOk() {
						// Streams need API 24. Both the loop and the stream call deleteDynamic for
						// the first id match only. The list changes only inside the response
						// callback, not while it is being traversed.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
								if (dynamic.getId() == dynamicAdapter.getData().get(i).getId()) {
									deleteDynamic(dynamicAdapter.getData().get(i));
									break;
								}
							}
						} else {
							dynamicAdapter.getData().stream().filter(beans -> beans.getId() == dynamic.getId()).findFirst().ifPresent(new Consumer<DynamicDetailsBean>() {
								@Override
								public void accept(DynamicDetailsBean bean) {
									deleteDynamic(bean);
								}
							});
						}

					}
				});
			}
		});


	}

	/**
	 * Builds four report buttons that differ only in label and in the third reportDynamic
	 * argument, 1 to 4 in the order they are added; any successful report refreshes the feed.
	 */
	private void showReportDialog(DynamicDetailsBean dynamic) {
		final PopupButton pornButton = new PopupButton(getString(R.string.pornography), new PopupButton.ButtonClickListener() {
			@Override
			public void onClick() {
				getMvpPresenter().reportDynamic(dynamic.getId(), "", 1, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
					@Override
					public void onResponse(ServiceResult<String> response) {
						if (response.isSuccess()) {
							srl_refresh.autoRefresh();
							ToastUtils.showAppResource(R.string.report_success);
						}
					}

					@Override
					public void onError(Exception e) {
						ToastUtils.showText(e.getMessage());
					}
				});
			}
		});
		final PopupButton violenceButton = new PopupButton(getString(R.string.violence), new PopupButton.ButtonClickListener() {
			@Override
			public void onClick() {
				getMvpPresenter().reportDynamic(dynamic.getId(), "", 2, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
					@Override
					public void onResponse(ServiceResult<String> response) {
						if (response.isSuccess()) {
							srl_refresh.autoRefresh();
							ToastUtils.showAppResource(R.string.report_success);
						}
					}

					@Override
					public void onError(Exception e) {
						ToastUtils.showText(e.getMessage());
					}
				});
			}
		});
		final PopupButton abuseButton = new PopupButton(getString(R.string.abuse), new PopupButton.ButtonClickListener() {
			@Override
			public void onClick() {
				getMvpPresenter().reportDynamic(dynamic.getId(), "", 3, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
					@Override
					public void onResponse(ServiceResult<String> response) {
						if (response.isSuccess()) {
							srl_refresh.autoRefresh();
							ToastUtils.showAppResource(R.string.report_success);
						}
					}

					@Override
					public void onError(Exception e) {
						ToastUtils.showText(e.getMessage());
					}
				});
			}
		});
		final PopupButton harassmentButton = new PopupButton(getString(R.string.harassment), new PopupButton.ButtonClickListener() {
			@Override
			public void onClick() {
				getMvpPresenter().reportDynamic(dynamic.getId(), "", 4, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
					@Override
					public void onResponse(ServiceResult<String> response) {
						if (response.isSuccess()) {
							srl_refresh.autoRefresh();
							ToastUtils.showAppResource(R.string.report_success);
						}
					}

					@Override
					public void onError(Exception e) {
						ToastUtils.showText(e.getMessage());
					}
				});
			}
		});
		List<PopupButton> tipAlertBeanList = new ArrayList<>();
		tipAlertBeanList.add(pornButton);
		tipAlertBeanList.add(violenceButton);
		tipAlertBeanList.add(abuseButton);
		tipAlertBeanList.add(harassmentButton);
		getDialogManager().showCommonPopupDialog(tipAlertBeanList, getString(R.string.cancel), false);
	}


	@Override
	public void onItemClick(DynamicDetailsBean bean) {
		// The bean is posted as a sticky event before the activity starts, so a subscriber that
		// registers later still receives it; the id also travels as an intent extra.
		EventBus.getDefault().postSticky(new Op.DynamicDetails(bean));
		Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
		intent.putExtra("id", bean.getId());
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(Op.DynamicLikeSuccess bean) {
		// Returns early once onDestroy has nulled the adapter, and in grid mode where it was never
		// created.
		if (dynamicAdapter == null || dynamicAdapter.getData() == null) return;

		// Only the first row with the event's id is replaced. The row's existing commentHot is
		// copied onto the incoming bean when non-null, so the replacement keeps it.
		for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
			if (bean.getBean().getId() == dynamicAdapter.getData().get(i).getId()) {
				if (dynamicAdapter.getData().get(i).getCommentHot() != null) {
					bean.getBean().setCommentHot(dynamicAdapter.getData().get(i).getCommentHot());
				}
				dynamicAdapter.getData().set(i, bean.getBean());
				dynamicAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_dynamic_item;
	}

	@Override
	public void onLazyLoad() {

	}

	@Override
	public void getDynamicListFail() {
		// Ends both spinners with no delay and re-enables them, then hides the list and shows the
		// empty view whatever page was requested.
		srl_refresh.finishRefresh(0);
		srl_refresh.finishLoadmore(0);

		srl_refresh.setEnableLoadmore(true);
		srl_refresh.setEnableRefresh(true);

		rvContent.setVisibility(View.GONE);
		mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
	}

	@Override
	public void getDynamicListSuccess(DynamicBean bean) {
		srl_refresh.finishRefresh(0);
		srl_refresh.finishLoadmore(0);

		srl_refresh.setEnableLoadmore(true);
		srl_refresh.setEnableRefresh(true);

		// A null body still ends the spinners above but changes no data, page or loadingMore.
		if (bean == null) {
			return;
		}
		// The hot subject is broadcast only for type -1.
		if (bean.getHotSubject() != null && type == -1) {
			EventBus.getDefault().post(new Op.DynamicTopic(bean.getHotSubject()));
		}

		rvContent.setVisibility(View.VISIBLE);
		dynamicBean = bean;
		// page decides the path: page 1 clears and rebuilds the list, while later pages append.
		if (page == 1) {
			loadingMore = false;
			topDynamicId = bean.getToppingTrendsId();
			if (showWay == 2) {
				dynamicAdapter.getData().clear();
				dynamicAdapter.notifyDataSetChanged();
				if (bean.getList().size() > 0) {
					dynamicAdapter.setNewData(bean.getList());
				}

				// The pinned item is inserted at index 0 after the normal items are set, so it
				// always heads the list.
				if (bean.getTopping() != null) {
					bean.getTopping().setIstop(true);
					dynamicAdapter.addData(0, bean.getTopping());
				}
				// Example: 10 items plus a pinned one give 11 rows and page becomes 2; no items
				// and no pin keep page at 1 and show the empty view.
				if (dynamicAdapter.getData().size() > 0) {
					page++;
					mView.findViewById(R.id.dtv_empty).setVisibility(View.GONE);
				} else {
					mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
				}
			} else if (showWay == 1) {
				staggerAdapter.getData().clear();
				staggerAdapter.notifyDataSetChanged();
				if (bean.getList().size() > 0) {
					staggerAdapter.setNewData(bean.getList());
				}
				if (bean.getTopping() != null) {
					bean.getTopping().setIstop(true);
					staggerAdapter.addData(0, bean.getTopping());
				}
				if (staggerAdapter.getData().size() > 0) {
					page++;
					mView.findViewById(R.id.dtv_empty).setVisibility(View.GONE);
				} else {
					mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
				}
			}
		} else {
			// An empty later page adds nothing and does not advance page.
			if (bean.getList().size() > 0) {
				if (showWay == 2) {
					dynamicAdapter.addData(bean.getList());
				} else if (showWay == 1) {
					staggerAdapter.addData(bean.getList());
				}
				loadingMore = false;
				page++;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the adapter's dialog and nulls it; the event handlers that touch
		// dynamicAdapter check for null and then do nothing.
		if (dynamicAdapter != null) {
			dynamicAdapter.dismissDialog();
			dynamicAdapter = null;
		}
	}

	public void onHidden() {

	}

	/**
	 * Time of the last automatic refresh; initViews sets it so the first onResume does not refresh
	 * a second time.
	 */
	private long lastRefreshTime;

	@Override
	public void onResume() {
		super.onResume();
		// 500 * 1000 ms is 500 seconds, or 8 min 20 s. Resuming after a longer gap refreshes and
		// restarts the timer; shorter gaps keep the current list.
		if (System.currentTimeMillis() - lastRefreshTime > 500 * 1000) {
			if (srl_refresh != null) {
				srl_refresh.autoRefresh();
			}
			lastRefreshTime = System.currentTimeMillis();

		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initViews() {
		ButterKnife.bind(this, mView);
		// Bundle.getInt returns 0 for a missing key, so arguments without showWay make it 0 and
		// neither adapter is created.
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
			tabId = bundle.getInt("tabId");
			showWay = bundle.getInt("showWay");
		}
		lastRefreshTime = System.currentTimeMillis();
		srl_refresh.autoRefresh();
		if (showWay == 2) {
			dynamicAdapter = new DynamicAdapter(R.layout.item_dynamic, -1, 9);
			rvContent.setLayoutManager(new LinearLayoutManager(mContext));
			rvContent.setAdapter(dynamicAdapter);
			dynamicAdapter.setOnDynamicActionListener(DynamicItemFragment.this);

			view_start.setVisibility(View.GONE);
			view_end.setVisibility(View.GONE);
		} else if (showWay == 1) {

			view_start.setVisibility(View.VISIBLE);
			view_end.setVisibility(View.VISIBLE);

			staggerAdapter = new DynamicStaggerAdapter(R.layout.item_dynamic_stagger, 9);
			staggerAdapter.setListener(DynamicItemFragment.this);
			StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			rvContent.setLayoutManager(layoutManager);
			rvContent.setAdapter(staggerAdapter);
		}

		// Refresh and load-more never overlap: each one ends itself at once if the other is still
		// running.
		srl_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
				if (srl_refresh.isRefreshing()) {
					srl_refresh.finishLoadmore(0);
					return;
				}
				getMvpPresenter().getDynamicList(type, tabId, page);
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				if (srl_refresh.isLoading()) {
					srl_refresh.finishRefresh(0);
					return;
				}
				// Refresh always starts over at page 1, so getDynamicListSuccess takes the rebuild
				// path.
				page = 1;
				getMvpPresenter().getDynamicList(type, tabId, page);
			}
		});


		rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Every scroll state is also broadcast; while a fling settles both pull gestures
				// are disabled, and idle or drag turns them back on.
				EventBus.getDefault().post(new Op.NewState(newState));
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
					case RecyclerView.SCROLL_STATE_DRAGGING:
						srl_refresh.setEnableLoadmore(true);
						srl_refresh.setEnableRefresh(true);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						srl_refresh.setEnableLoadmore(false);
						srl_refresh.setEnableRefresh(false);
						break;
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// For the grid, the last visible position is the larger of the two span positions.
				// Example: 20 items with last visible index 15 gives 20 <= 20, so the next page is
				// requested.
				int count = 0;
				int lastVisibleItemPosition = 0;
				if (showWay == 2) {
					count = ((LinearLayoutManager) rvContent.getLayoutManager()).getItemCount();
					lastVisibleItemPosition = ((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
				} else if (showWay == 1) {
					count = ((StaggeredGridLayoutManager) rvContent.getLayoutManager()).getItemCount();
					// The array holds one entry per span, and the grid has two spans.
					int[] positions = ((StaggeredGridLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPositions(new int[2]);
					lastVisibleItemPosition = Math.max(positions[0], positions[1]);
				}


				//调用不止一次，加标志位
				if (!loadingMore) {
					//后面还剩5个就预加载
					if (count <= (lastVisibleItemPosition + 5)) {
						getMvpPresenter().getDynamicList(type, tabId, page);
						loadingMore = true;
					}
				}
			}
		});

		((SimpleItemAnimator) rvContent.getItemAnimator()).setSupportsChangeAnimations(false);
		// Change animations are turned off and then the animator is removed entirely, so data
		// updates redraw rows without any animation.
		rvContent.setItemAnimator(null);


	}

	public void refreshList() {
		// Skips the refresh while the view is not bound.
		if (srl_refresh != null) {
			srl_refresh.autoRefresh();
		}
	}

	public void refreshAfterChange(boolean fromRoom) {
		// fromRoom is not read; this always refreshes.
		srl_refresh.autoRefresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(Op.DynamicMore bean) {
		// Types 1 to 3 all refresh; type 4 removes the dynamic with the event's id.
		switch (bean.getType()) {
			case 1:
				srl_refresh.autoRefresh();
				break;
			case 2:
				srl_refresh.autoRefresh();
				break;
			case 3:
				srl_refresh.autoRefresh();
				break;
			case 4:
				if (dynamicAdapter == null) break;
				// Below API 24 only the first match is removed and rows are rebound after 800 ms;
				// from API 24 removeIf drops every match and rebinds at once, and only when
				// something was removed.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
						if (bean.getBean().getId() == dynamicAdapter.getData().get(i).getId()) {
							dynamicAdapter.getData().remove(dynamicAdapter.getData().get(i));
							rvContent.postDelayed(() -> {
								dynamicAdapter.notifyDataSetChanged();
							}, 800);
							break;
						}
					}
				} else {
					if (dynamicAdapter.getData().removeIf(beans -> beans.getId() == bean.getBean().getId())) {
						dynamicAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(Op.DynamicChangeTime bean) {
		// Rebinds all rows when the event's flag is true; does nothing after onDestroy or in grid
		// mode, where dynamicAdapter is null.
		if (dynamicAdapter != null && bean.getBoolean()) {
			dynamicAdapter.notifyDataSetChanged();
		}
	}

	public boolean pendingRefresh = false;


}
