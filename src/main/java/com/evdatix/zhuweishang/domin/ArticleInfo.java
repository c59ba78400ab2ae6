package com.evdatix.zhuweishang.domin;

/**
 * 该类用于记录  新闻资讯对象
 *
 *
 */
public class ArticleInfo {

    private String arti_Id;//数据id 编号

    private String iuty_Id;//行业id 编号

    private String arti_Title;//标题

    private String arti_Intro;//简介

    private String arti_Contents;//文章内容

    private String arti_Author;//作者

    private String arti_CrTime;//创建时间

    private String arti_ChTime;//最后修改时间

    private String arti_Reads;//阅读次数


    /**
     * @return 数据id 编号
     */
    public String getArti_Id() {
        return arti_Id;
    }

    /**
     * @param arti_Id
     *            数据id 编号
     */
    public void setArti_Id(String arti_Id) {
        this.arti_Id = arti_Id;
    }

    /**
     * @return 行业id 编号
     */
    public String getIuty_Id() {
        return iuty_Id;
    }

    /**
     * @param iuty_Id
     *            行业id 编号
     */
    public void setIuty_Id(String iuty_Id) {
        this.iuty_Id = iuty_Id;
    }

    /**
     * @return 标题
     */
    public String getArti_Title() {
        return arti_Title;
    }

    /**
     * @param arti_Title
     *            标题
     */
    public void setArti_Title(String arti_Title) {
        this.arti_Title = arti_Title;
    }

    /**
     * @return 简介
     */
    public String getArti_Intro() {
        return arti_Intro;
    }

    /**
     * @param arti_Intro
     *            简介
     */
    public void setArti_Intro(String arti_Intro) {
        this.arti_Intro = arti_Intro;
    }

    /**
     * @return 文章内容
     */
    public String getArti_Contents() {
        return arti_Contents;
    }

    /**
     * @param arti_Contents
     *            文章内容
     */
    public void setArti_Contents(String arti_Contents) {
        this.arti_Contents = arti_Contents;
    }

    /**
     * @return 作者
     */
    public String getArti_Author() {
        return arti_Author;
    }

    /**
     * @param arti_Author
     *            作者
     */
    public void setArti_Author(String arti_Author) {
        this.arti_Author = arti_Author;
    }

    /**
     * @return 创建时间
     */
    public String getArti_CrTime() {
        return arti_CrTime;
    }

    /**
     * @param arti_CrTime
     *            创建时间
     */
    public void setArti_CrTime(String arti_CrTime) {
        this.arti_CrTime = arti_CrTime;
    }

    /**
     * @return 最后修改时间
     */
    public String getArti_ChTime() {
        return arti_ChTime;
    }

    /**
     * @param arti_ChTime
     *            最后修改时间
     */
    public void setArti_ChTime(String arti_ChTime) {
        this.arti_ChTime = arti_ChTime;
    }

    /**
     * @return 阅读次数
     */
    public String getArti_Reads() {
        return arti_Reads;
    }

    /**
     * @param arti_Reads
     *            阅读次数
     */
    public void setArti_Reads(String arti_Reads) {
        this.arti_Reads = arti_Reads;
    }

    /**
     * @param arti_Id
     *            数据id 编号
     * @param iuty_Id
     *            行业id 编号
     * @param arti_Title
     *            标题
     * @param arti_Intro
     *            简介
     * @param arti_Contents
     *            文章内容
     * @param arti_Author
     *            作者
     * @param arti_CrTime
     *            创建时间
     * @param arti_ChTime
     *            最后修改时间
     * @param arti_Reads
     *            阅读次数
     */
    public ArticleInfo(String arti_Id, String iuty_Id, String arti_Title,
                       String arti_Intro, String arti_Contents, String arti_Author,
                       String arti_CrTime, String arti_ChTime, String arti_Reads) {
        this.arti_Id = arti_Id;
        this.iuty_Id = iuty_Id;
        this.arti_Title = arti_Title;
        this.arti_Intro = arti_Intro;
        this.arti_Contents = arti_Contents;
        this.arti_Author = arti_Author;
        this.arti_CrTime = arti_CrTime;
        this.arti_ChTime = arti_ChTime;
        this.arti_Reads = arti_Reads;
    }

    public ArticleInfo() {
        super();
    }

}
