/*
 * Holds one pet's profile as plain fields with getters and setters and no checks; screens pass its
 * id as text in the "id" extra.
 */
package com.garnoro.pet.diary.bc;

/**
 * One row of TBL_PET, filled by DBHandler.
 */
public class PetDetailClass {
    private int id;
    /**
     * Every text field, date included, is stored exactly as typed.
     */
    private String name, breed, kind, gender, date, desc;
    /**
     * Photo bytes; the getter returns the stored array itself, and the tests seed pets with an
     * empty one.
     */
    private byte[] image;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getBreed() { return breed; }
    public void setBreed(String breed) { this.breed = breed; }

    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }

    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }
}
