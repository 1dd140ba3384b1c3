/*
 * Holds one diary entry as plain fields with getters and setters and no checks. Every measurement
 * is kept as text, so a form's input is stored exactly as typed.
 */
package com.garnoro.pet.diary.bc;

/**
 * One row of TBL_DIARY, filled by DBHandler. petid is the id of the pet the entry belongs to.
 */
public class DiaryDetailClass {
    private int id;
    /**
     * cost, weight and distance come from the add-diary form's text boxes; care holds the cares
     * dialog's choices joined by commas.
     */
    private String cost, weight, health, care, date, notes, distance, petid;
    /**
     * The photo's encoded bytes; the getter returns this same array, and the tests store an empty
     * one for entries without a photo.
     */
    private byte[] image;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getCost() { return cost; }
    public void setCost(String cost) { this.cost = cost; }

    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }

    public String getHealth() { return health; }
    public void setHealth(String health) { this.health = health; }

    public String getCare() { return care; }
    public void setCare(String care) { this.care = care; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }

    public String getPetid() { return petid; }
    public void setPetid(String petid) { this.petid = petid; }

    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }
}
