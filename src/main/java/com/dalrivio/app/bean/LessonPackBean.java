/*
 * Describes one lesson pack with an id, a name, a picture, two int prices and a lesson count. It
 * is reused as the nested pack in RecommendOther and as the element type of the push list in
 * MyLessonPackList.
 */
package com.dalrivio.app.bean;

/**
 * 课程包
 */
public class LessonPackBean {
    private String id;
    private String name;
    private String pic;
    /**
     * Both price fields are ints with no unit or range enforced here; an unset price reads 0.
     */
    private int price;
    private int retrench_price;
    /**
     * Set independently of any lesson list, so it need not match the size of one.
     */
    private int lesson_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRetrench_price() {
        return retrench_price;
    }

    public void setRetrench_price(int retrench_price) {
        this.retrench_price = retrench_price;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public void setLesson_count(int lesson_count) {
        this.lesson_count = lesson_count;
    }
}
