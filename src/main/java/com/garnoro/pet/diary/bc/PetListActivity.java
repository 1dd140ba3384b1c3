/*
 * Shows every stored pet in a vertical list. The pets come from one getAllPetDetail call in
 * onCreate and go to PetListAdapter, which binds the rows and opens the detail screen on a tap.
 * The list is read only in onCreate, not again when the screen resumes.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PetListActivity extends Activity {
    RecyclerView pet_recycler_view;
    PetListAdapter petlist;
    DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_list);

        pet_recycler_view = findViewById(R.id.measurement_recycler_view);
        pet_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        pet_recycler_view.setLayoutManager(layoutManager);
        dbHandler = new DBHandler(this);
        petlist = new PetListAdapter(this, dbHandler.getAllPetDetail());
        pet_recycler_view.setAdapter(petlist);
    }
}
