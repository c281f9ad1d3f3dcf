/*
 * Serializable bean for one game state: stakes, running flag and point, scores for each side, open
 * positions, the two team rosters, and the win and fail rankings. Apart from getters and setters,
 * its only logic is in isJoinGame, isJoinLeftGame, isJoinRightGame and isLose. These read the
 * current uid from CoreManager's IAccountCore and match it against the uid of each entry in a
 * roster or ranking list. Their results therefore depend on which account is logged in at call
 * time, not on any stored field. List setters keep the passed reference, and getters return it,
 * null included.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 *通用接口实体对象
 */
public class WarDrumDetails implements Serializable {

    // 游戏图id
    private int pictureId;
    // 押球中的总钻石数
    private int totalGold;
    // 钻石数
    private int gold;
    // 游戏是否进行中，true：是|false：否
    private boolean run;
    // 当前跑的点数
    private int runPoint;
    // 中奖后获得的金币
    private Integer winGold;

    /**
     * Each side's score is kept as text and passed through unchanged; nothing here parses it.
     */
    private String leftScore;
    private String rightScore;

    /**
     * No range is enforced; setDirection stores any int.
     */
    private int direction;

    /**
     * Per-side position lists; only the getters and setters touch them, and either may be null.
     */
    private List<Integer> openPositionLeft;
    private List<Integer> openPositionRight;

    /**
     * The two rosters scanned by the isJoin methods; WarDrumTeam keeps its uid as an int.
     */
    private List<WarDrumTeam> teamsLeft;
    private List<WarDrumTeam> teamsRight;

    /**
     * Rankings; only win feeds isLose, while fail is just stored and returned.
     */
    private List<WardrumRank> fail;
    private List<WardrumRank> win;

    public int getDirection() {
        return direction;
    }

    public List<WardrumRank> getFail() {
        return fail;
    }

    public int getGold() {
        return gold;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public List<Integer> getOpenPositionLeft() {
        return openPositionLeft;
    }

    public List<Integer> getOpenPositionRight() {
        return openPositionRight;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getRightScore() {
        return rightScore;
    }

    public int getRunPoint() {
        return runPoint;
    }

    public List<WarDrumTeam> getTeamsLeft() {
        return teamsLeft;
    }

    public List<WarDrumTeam> getTeamsRight() {
        return teamsRight;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public List<WardrumRank> getWin() {
        return win;
    }

    public Integer getWinGold() {
        return winGold;
    }

    /**
     * True when the current uid appears in either roster. A null or empty list counts as not
     * joined, so with both lists null the result is false. Example: teamsLeft empty and teamsRight
     * holding the current uid gives true here, while isJoinLeftGame gives false.
     */
    public boolean isJoinGame() {
        boolean ret = false;

        if (teamsLeft != null && teamsLeft.size() > 0) {
            //加入游戏
            for (int i = 0; i < teamsLeft.size(); i++) {
                // The account core is looked up again on every pass, so each comparison uses the
                // uid current at that moment.
                if (teamsLeft.get(i).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    ret = true;
                    break;
                }
            }
        } else {
            ret = false;
        }

        if (teamsRight != null && teamsRight.size() > 0) {
            //加入游戏
            for (int i = 0; i < teamsRight.size(); i++) {
                if (teamsRight.get(i).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Same scan as the left half of isJoinGame, so a null or empty teamsLeft gives false.
     */
    public boolean isJoinLeftGame() {
        boolean ret = false;

        if (teamsLeft != null && teamsLeft.size() > 0) {
            //加入游戏
            for (int i = 0; i < teamsLeft.size(); i++) {
                if (teamsLeft.get(i).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    ret = true;
                    break;
                }
            }
        } else {
            ret = false;
        }

        return ret;

    }


    /**
     * Right-side counterpart of isJoinLeftGame, so a null or empty teamsRight gives false.
     */
    public boolean isJoinRightGame() {
        boolean ret = false;

        if (teamsRight != null && teamsRight.size() > 0) {
            //加入游戏
            for (int i = 0; i < teamsRight.size(); i++) {
                if (teamsRight.get(i).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    ret = true;
                    break;
                }
            }
        } else {
            ret = false;
        }

        return ret;

    }

    /**
     * Returns false only when the current uid is found in win. A null or empty win list, or a uid
     * that appears only in fail or in neither list, gives true. Example: win holds uids 5 and 8
     * and the current uid is 3, so the loop finds no match and the method returns true.
     */
    public boolean isLose() {
        // The uid is read once before the loop, unlike the isJoin methods.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if (win != null) {
            Iterator<WardrumRank> iterator = win.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUid() == uid) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isRun() {
        return run;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFail(List<WardrumRank> fail) {
        this.fail = fail;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setLeftScore(String leftScore) {
        this.leftScore = leftScore;
    }

    public void setOpenPositionLeft(List<Integer> openPositionLeft) {
        this.openPositionLeft = openPositionLeft;
    }

    public void setOpenPositionRight(List<Integer> openPositionRight) {
        this.openPositionRight = openPositionRight;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public void setRightScore(String rightScore) {
        this.rightScore = rightScore;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setRunPoint(int runPoint) {
        this.runPoint = runPoint;
    }

    public void setTeamsLeft(List<WarDrumTeam> teamsLeft) {
        this.teamsLeft = teamsLeft;
    }

    public void setTeamsRight(List<WarDrumTeam> teamsRight) {
        this.teamsRight = teamsRight;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public void setWin(List<WardrumRank> win) {
        this.win = win;
    }

    public void setWinGold(Integer winGold) {
        this.winGold = winGold;
    }
}
