package hzy.app.networklibrary.bean;

/** A goods item of the points mall, or one fee row of an order card (name and price). */
public class GoodInfoBean implements java.io.Serializable {
    public String goodsId;
    public String name;
    public String photo;
    public Double price = 0.0;
    public double integral;
    public int numGood;
}
