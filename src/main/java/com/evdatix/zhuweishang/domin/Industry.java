package com.evdatix.zhuweishang.domin;

import java.io.Serializable;

/**
 * 该类用于记录   行业信息
 *
 *
 */
public class Industry implements Serializable{

    private String iuty_Id;//数据id 编号

    private String iuty_Name;//行业名称

    /**
     * @return 数据id 编号
     */
    public String getIuty_Id() {
        return iuty_Id;
    }

    /**
     * @param iuty_Id
     *            数据id 编号
     */
    public void setIuty_Id(String iuty_Id) {
        this.iuty_Id = iuty_Id;
    }

    /**
     * @return 行业名称
     */
    public String getIuty_Name() {
        return iuty_Name;
    }

    /**
     * @param iuty_Name
     *            行业名称
     */
    public void setIuty_Name(String iuty_Name) {
        this.iuty_Name = iuty_Name;
    }

    /**
     * @param iuty_Id
     *            数据id编号
     * @param iuty_Name
     *            行业名称
     */
    public Industry(String iuty_Id, String iuty_Name) {
        super();
        this.iuty_Id = iuty_Id;
        this.iuty_Name = iuty_Name;
    }

    public Industry() {
        super();
    }
    @Override
    public String toString() {
        return "Industry [iuty_Id=" + iuty_Id + ", iuty_Name=" + iuty_Name
                + "]";
    }
}
