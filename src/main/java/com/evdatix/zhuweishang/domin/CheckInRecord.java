package com.evdatix.zhuweishang.domin;

public class CheckInRecord {
    /**
     * 该类用于 签到记录 实体类
     *
     */

    String checkIn_reward;//奖励
    String checkIn_state;//状态
    String checkIn_time;//签到时间


    /**
     * @return 签到时间
     */
    public String getCheckIn_time() {
        return checkIn_time;
    }

    /**
     * @param checkIn_time
     *            签到时间
     */
    public void setCheckIn_time(String checkIn_time) {
        this.checkIn_time = checkIn_time;
    }

    /**
     * @return 奖励
     */
    public String getCheckIn_reward() {
        return checkIn_reward;
    }

    /**
     * @param checkIn_reward
     *            奖励
     */
    public void setCheckIn_reward(String checkIn_reward) {
        this.checkIn_reward = checkIn_reward;
    }

    /**
     * @return 状态
     */
    public String getCheckIn_state() {
        return checkIn_state;
    }

    /**
     * @param checkIn_state
     *            状态
     */
    public void setCheckIn_state(String checkIn_state) {
        this.checkIn_state = checkIn_state;
    }


}
