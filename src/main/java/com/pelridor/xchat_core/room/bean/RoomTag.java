/*
 * Describes a tag as a name, a second name_a, an int id, three colour strings and a picture
 * string. It has plain accessors and a toString that prints all seven fields.
 */
package com.pelridor.xchat_core.room.bean;

public class RoomTag {

    /**
     * Wraps each of the six String fields in single quotes and leaves id bare. A null field prints
     * inside the quotes, so an unset name shows as name='null'.
     */
    @Override
    public String toString() {
        return "RoomTag{" +
                "name='" + name + '\'' +
                ", name_a='" + name_a + '\'' +
                ", id=" + id +
                ", colour='" + colour + '\'' +
                ", startColour='" + startColour + '\'' +
                ", endColour='" + endColour + '\'' +
                ", tagPic='" + tagPic + '\'' +
                '}';
    }

    /**
     * Declared after toString, which is fine because instance fields can be used anywhere in the
     * class. Every String field starts null and id starts at 0, with no check on colour or picture
     * formats.
     */
    private String name;
    private String name_a;
    private int id;
    private String colour;
    private String startColour;
    private String endColour;
    private String tagPic;

    public String getColour() {
        return colour;
    }

    public String getEndColour() {
        return endColour;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_a() {
        return name_a;
    }

    public String getStartColour() {
        return startColour;
    }

    public String getTagPic() {
        return tagPic;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setEndColour(String endColour) {
        this.endColour = endColour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_a(String name_a) {
        this.name_a = name_a;
    }

    public void setStartColour(String startColour) {
        this.startColour = startColour;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

}
