package com.talbenix.biologystudy.data;

public class CoinLog {

    private String content;
    private long createTime;
    /**
     * id and userId are boxed, so they can be null, unlike createTime and number, which default to
     * zero.
     */
    private Long id;
    /**
     * Held as a double, so amounts carry binary floating-point rounding.
     */
    private double number;
    private String orderNumber;
    private int success;
    private int ttype;
    private Long userId;

    public CoinLog() {

    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public double getNumber() {
        return number;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getSuccess() {
        return success;
    }

    public int getTtype() {
        return ttype;
    }

    public Long getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
