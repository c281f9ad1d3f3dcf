/*
 * Keeps an ordered list of page type codes for a ViewPager and builds a new view for a code
 * whenever the pager asks for one. Code 1 becomes a PkScoreView bound to pkDetails, 2 a
 * PageTypeTwoView, 3 a TurntableView, 4 a VoteView bound to voteData, and 5 a RoomPkView bound to
 * roomPkData. The set and add methods store any data and append their code only if it is absent;
 * the remove methods drop the first match. So while only these methods change the list, each code
 * appears at most once, in the order it was added. None of them notify the pager, so the caller
 * must call notifyDataSetChanged after a change.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.pelridor.erban.avroom.widget.PageTypeTwoView;
import com.pelridor.erban.avroom.widget.PkScoreView;
import com.pelridor.erban.avroom.widget.RoomPkView;
import com.pelridor.erban.avroom.widget.TurntableView;
import com.pelridor.erban.avroom.widget.VoteView;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.room.bean.RoomPkData;

import java.util.ArrayList;
import java.util.List;

public class PkPagerAdapter extends PagerAdapter {

    private PkDetails pkDetails;
    private VoteData voteData;
    private RoomPkData roomPkData;

    /**
     * Returns the live list, not a copy, so any change a caller makes to it also changes the
     * pages.
     */
    public List<Integer> getPageTypes() {
        return pageTypes;
    }

    /**
     * Position in this list is page position; each value is a type code from 1 to 5.
     */
    private List<Integer> pageTypes = new ArrayList<>();

    public void removePkPage() {
        // -1 means the code was not found, and then nothing is removed.
        int positionIndex = -1;
        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.get(i) == 1) {
                positionIndex = i;
                break;
            }
        }

        if (positionIndex >= 0) {
            // positionIndex is an int, so this calls remove by index; an Integer argument would
            // instead remove by value.
            pageTypes.remove(positionIndex);
        }
    }

    public void removeRoomPkPage() {
        // Same search as removePkPage, applied to code 5.
        int positionIndex = -1;
        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.get(i) == 5) {
                positionIndex = i;
                break;
            }
        }

        if (positionIndex >= 0) {
            pageTypes.remove(positionIndex);
        }
    }

    public void removeTypeThreePage() {
        // Same search, applied to code 3.
        int positionIndex = -1;
        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.get(i) == 3) {
                positionIndex = i;
                break;
            }
        }

        if (positionIndex >= 0) {
            pageTypes.remove(positionIndex);
        }
    }

    public void removeVotePage() {
        // Same search, applied to code 4.
        int positionIndex = -1;
        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.get(i) == 4) {
                positionIndex = i;
                break;
            }
        }

        if (positionIndex >= 0) {
            pageTypes.remove(positionIndex);
        }
    }


    public void removeTypeTwoPage() {
        // Same search, applied to code 2.
        int positionIndex = -1;
        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.get(i) == 2) {
                positionIndex = i;
                break;
            }
        }

        if (positionIndex >= 0) {
            pageTypes.remove(positionIndex);
        }
    }


    @Override
    public int getCount() {
        return pageTypes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so on notifyDataSetChanged the pager destroys and
        // rebuilds all pages. This keeps positions and bound data in step after codes are added,
        // removed or reordered.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view type depends only on the code stored at this position.
        int pageType = pageTypes.get(position);
        View itemView = null;


        if (pageType == 1) {
            PkScoreView pkScoreView = new PkScoreView(container.getContext());
            itemView = pkScoreView;
            pkScoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        // The position is captured when the page is built; it stays accurate
                        // because pages are rebuilt after each notified change.
                        pageListener.onPageItemClick(1, position);
                    }
                }
            });
            // Binds whatever pkDetails was stored most recently through setPkDetails.
            pkScoreView.bindPkDetails(pkDetails);
        } else if (pageType == 2) {
            itemView = new PageTypeTwoView(container.getContext());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onPageItemClick(2, position);
                    }
                }
            });
        } else if (pageType == 3) {
            itemView = new TurntableView(container.getContext());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onPageItemClick(3, position);
                    }
                }
            });
        } else if (pageType == 4) {
            VoteView voteView = new VoteView(container.getContext());
            itemView = voteView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onPageItemClick(4, position);
                    }
                }
            });
            // Binds the voteData stored most recently through setVoteData.
            voteView.bindVote(voteData);

        } else if (pageType == 5) {
            RoomPkView roomPkView = new RoomPkView(container.getContext());
            itemView = roomPkView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onPageItemClick(5, position);
                    }
                }
            });
            // Binds the roomPkData stored most recently through setRoomPkData.
            roomPkView.bindPkData(roomPkData);
        }
        // The page must be added to the container here; destroyItem later removes this same view.
        container.addView(itemView);
        return itemView;
    }

    private OnPageItemClickListener pageListener;


    public void setPageListener(OnPageItemClickListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setPkDetails(PkDetails pkDetails) {
        // The data is replaced even when the page already exists; an existing page shows it only
        // after the caller notifies and the page is rebuilt.
        this.pkDetails = pkDetails;
        boolean isAdd = true;
        // Scans the whole list without stopping early, which gives the same result as stopping at
        // the first match.
        for (int i : pageTypes) {
            if (i == 1) {
                isAdd = false;
            }
        }

        if (isAdd) {
            pageTypes.add(1);
        }
    }

    public void setRoomPkData(RoomPkData roomPkData) {
        this.roomPkData = roomPkData;
        boolean isAdd = true;
        for (int i : pageTypes) {
            if (i == 5) {
                isAdd = false;
            }
        }

        if (isAdd) {
            pageTypes.add(5);
        }
    }

    /**
     * Appends code 3 with no data, since the turntable page is built without any bound data.
     */
    public void addTypeThreePage() {
        boolean isAdd = true;
        for (int i : pageTypes) {
            if (i == 3) {
                isAdd = false;
            }
        }
        if (isAdd) {
            pageTypes.add(3);
        }
    }

    public void setVoteData(VoteData voteData) {
        this.voteData = voteData;
        boolean isAdd = true;
        for (int i : pageTypes) {
            if (i == 4) {
                isAdd = false;
            }
        }

        if (isAdd) {
            pageTypes.add(4);
        }
    }


    /**
     * Appends code 2 with no data, for the same reason.
     */
    public void addTypeTwoPage() {
        boolean isAdd = true;
        for (int i : pageTypes) {
            if (i == 2) {
                isAdd = false;
            }
        }
        if (isAdd) {
            pageTypes.add(2);
        }
    }

    public interface OnPageItemClickListener {
        /**
         * pageType is the page's code from 1 to 5; position is its index when the page was built.
         */
        void onPageItemClick(int pageType, int position);
    }
}
