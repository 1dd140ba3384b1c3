package com.garnoro.pet.diary.bc;

/**
 * One row of TBL_ALARM, filled by DBHandler. petid is the id of the pet the reminder belongs to.
 */
public class AlarmDetailClass {
    private int id;
    private String work, date, time, notes, repeat, petid;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getWork() { return work; }
    public void setWork(String work) { this.work = work; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    public void setRepeat(String repeat) { this.repeat = repeat; }

    public String getPetid() { return petid; }
    public void setPetid(String petid) { this.petid = petid; }
}
