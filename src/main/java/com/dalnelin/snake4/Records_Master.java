/*
 * Keeps a top-ten score table for one game mode in its own file under the app's data directory.
 * getRecords, getMin and insert each reload the ten entries from that file into Re before using
 * them, so the array acts as a cache of the file. insert and clear write the whole table back
 * after changing it. The table is kept in descending score order, and getMin relies on that.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Records_Master implements Constants {
    private Context cont;
    private String FILENAME;
    private String message;
    /**
     * Always ten entries, with index 0 holding the highest score.
     */
    private record_[] Re;
    private Boolean vscomp = false;
    private String slideinfo;

    /**
     * mode picks the file name. The ten blank entries built here are what gets saved when a read
     * finds no file yet.
     */
    public Records_Master(Context c, byte mode) {
        this.cont = c;
        switch (mode) {
            case CLASSIC:
                this.FILENAME = this.cont.getApplicationInfo().dataDir + "/classic.dat";
                break;
            case SINGLE:
                this.FILENAME = this.cont.getApplicationInfo().dataDir + "/single.dat";
                break;
            case VSCOMP:
                this.FILENAME = this.cont.getApplicationInfo().dataDir + "/vscomp.dat";
                break;
        }
        this.Re = new record_[10];
        for (int i = 0; i < 10; i++) {
            this.Re[i] = new record_();
        }
        Resources res = this.cont.getResources();
        this.message = res.getString(R.string.no_data);
        this.slideinfo = res.getString(R.string.slinfo);
    }

    /**
     * The array is stored under the key "recs", which is the key the records pages read back.
     */
    public Bundle getRecords() {
        readFile(true);
        Bundle res = new Bundle();
        res.putSerializable("recs", this.Re);
        return res;
    }

    /**
     * Overwrites the whole file with the ten entries in index order, the same order and count that
     * readFile expects.
     */
    private void writeFile() {
        try {
            File file = new File(this.FILENAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileout = new FileOutputStream(this.FILENAME);
            ObjectOutputStream out = new ObjectOutputStream(fileout);
            for (int i = 0; i < 10; i++) {
                out.writeObject(this.Re[i]);
            }
            out.close();
            fileout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly ten serialized entries back into Re. A missing file is first created from the
     * current table, so on the first run the blank entries are read back. If a read fails partway,
     * the entries read so far stay replaced and the rest keep their old values.
     */
    private void readFile(Boolean showtoast) {
        FileInputStream fis = null;
        try {
            File file = new File(this.FILENAME);
            if (!file.exists()) {
                writeFile();
            }
            fis = new FileInputStream(this.FILENAME);
            ObjectInputStream oin = new ObjectInputStream(fis);
            for (int i = 0; i < 10; i++) {
                this.Re[i] = (record_) oin.readObject();
            }
            oin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // A file that fails to read is closed too.
            if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * This is the lowest score on the table, because sort and insert keep it in descending order.
     */
    public int getMin() {
        readFile(false);
        return this.Re[9].Score;
    }

    /**
     * First pass: a name already on the table (case ignored) with a lower score is raised only
     * when force is true, then the table is re-sorted. Without force the call returns false and
     * nothing is written.
     */
    public Boolean insert(record_ R, Boolean force) {
        readFile(false);
        for (int i = 0; i < 10; i++) {
            if (R.Name.compareToIgnoreCase(this.Re[i].Name) == 0 && R.Score > this.Re[i].Score) {
                if (!force) {
                    return false;
                }
                this.Re[i].Score = R.Score;
                sort();
                writeFile();
                return true;
            }
        }
        // Second pass: the new score takes the first slot whose score it beats. For example, with
        // scores 50, 40, 30, a 35 lands at index 2 and the 30 moves down to index 3.
        for (int i = 0; i < 10; i++) {
            if (R.Score > this.Re[i].Score) {
                // move the last entry up to i, shifting the rest down by one
                for (int j = 9; j > i; j--) {
                    record_ temp = this.Re[j];
                    this.Re[j] = this.Re[j - 1];
                    this.Re[j - 1] = temp;
                }
                // The object moved up from index 9 is reused here, so the old lowest entry is
                // overwritten and drops off the table.
                this.Re[i].Name = R.Name;
                this.Re[i].Score = R.Score;
                writeFile();
                return true;
            }
        }
        // A score that beats none of the ten still rewrites the file unchanged and returns true.
        writeFile();
        return true;
    }

    /**
     * Sorts by Score in descending order. Slot i swaps with any later slot that scores higher, so
     * after pass i it holds the largest remaining score.
     */
    private void sort() {
        for (int i = 0; i < 10; i++) {
            for (int j = i; j < 10; j++) {
                if (this.Re[i].Score < this.Re[j].Score) {
                    record_ temp = this.Re[i];
                    this.Re[i] = this.Re[j];
                    this.Re[j] = temp;
                }
            }
        }
    }

    /**
     * Blanks every entry in place without reading the file first, then saves the blank table.
     */
    public void clear() {
        for (record_ R : this.Re) {
            R.Name = "";
            R.Score = 0;
        }
        writeFile();
    }
}
