/*
 * Keeps the high-score table, the unlocked levels and two settings flags in named records through
 * SaveFile, reading them into and writing them from static fields of GameEngine. Each save method
 * opens a write session, emits values in a fixed order and ends it. Each load method first checks
 * hasRecord, then reads the values back in the same order, so both sides of a pair must change
 * together. A missing record leaves the GameEngine fields untouched.
 */
package app.save;

import app.core.GameEngine;

public final class ScoreStore {
    public static byte[][] levelData;
    public static boolean[] openFlags;

    static {
        byte[] row = new byte[26];
        levelData = new byte[][]{row};
        openFlags = new boolean[1];
    }

    // Returns the first rank whose stored score is beaten, or -1 if none is.
    public static int rankOf(int score, int mode) {
        // Reloading first compares against the stored table rather than whatever is in memory.
        // Example: with stored scores 900, 500 and 100, a score of 600 fails against 900 and beats
        // 500, so rank 1 is returned.
        loadScores();

        for(int rank = 0; rank < 3; ++rank) {
            if (score > GameEngine.scores[mode][rank]) {
                return rank;
            }
        }

        return -1;
    }

    public static void loadScores() {
        SaveFile saveFile = SaveFile.getInstance();
        if (SaveFile.hasRecord("LeiDian_Score")) {
            saveFile.beginRead("LeiDian_Score");

            // The record holds 6 modes by 3 ranks, mode by mode, each entry an int score followed
            // by a UTF name; insertScore writes the same layout.
            for(int mode = 0; mode < 6; ++mode) {
                for(int rank = 0; rank < 3; ++rank) {
                    GameEngine.scores[mode][rank] = saveFile.readInt();
                    GameEngine.scoreNames[mode][rank] = saveFile.readString();
                }
            }

            saveFile.closeRead();
        }
    }

    // Shifts lower entries down, stores the new entry and writes the whole table.
    public static void insertScore(int rank, int mode, int score, String name) {
        // rank must be 0 to 2. With rank 0, entry 1 moves to 2 and entry 0 moves to 1, which drops
        // the old third place. A rank of -1 would index position -1 and throw.
        for(int index = 2; index > rank; --index) {
            GameEngine.scores[mode][index] = GameEngine.scores[mode][index - 1];
            GameEngine.scoreNames[mode][index] = GameEngine.scoreNames[mode][index - 1];
        }

        GameEngine.scores[mode][rank] = score;
        GameEngine.scoreNames[mode][rank] = name;
        SaveFile saveFile;
        (saveFile = SaveFile.getInstance()).beginWrite("LeiDian_Score");

        for(int row = 0; row < 6; ++row) {
            for(int column = 0; column < 3; ++column) {
                int value = GameEngine.scores[row][column];

                try {
                    // Ints and names go straight through SaveFile's package-private output stream
                    // because SaveFile offers only writeBool; a write error loses just that one
                    // value.
                    saveFile.output.writeInt(value);
                } catch (Exception ignored) {
                }

                String entryName = GameEngine.scoreNames[row][column];

                try {
                    saveFile.output.writeUTF(entryName);
                } catch (Exception ignored) {
                }
            }
        }

        saveFile.endWrite();
    }

    public static void loadOpenLevels() {
        SaveFile saveFile = SaveFile.getInstance();
        if (SaveFile.hasRecord("LeiDian_OpenLevel")) {
            saveFile.beginRead("LeiDian_OpenLevel");

            // Reads one boolean per slot of openLevels; a shorter record fills the remaining slots
            // with false.
            for(int index = 0; index < GameEngine.openLevels.length; ++index) {
                GameEngine.openLevels[index] = saveFile.readBool();
            }

            saveFile.closeRead();
        }
    }

    public static void saveOpenLevels() {
        SaveFile saveFile = SaveFile.getInstance();
        saveFile.beginWrite("LeiDian_OpenLevel");

        for(int index = 0; index < GameEngine.openLevels.length; ++index) {
            saveFile.writeBool(GameEngine.openLevels[index]);
        }

        saveFile.endWrite();
    }

    public static void saveStudyOver() {
        SaveFile saveFile = SaveFile.getInstance();
        saveFile.beginWrite("LeiDian_studyOver");
        saveFile.writeBool(GameEngine.studyOver);
        saveFile.endWrite();
    }

    public static void loadStudyOver() {
        SaveFile saveFile = SaveFile.getInstance();
        if (SaveFile.hasRecord("LeiDian_studyOver")) {
            saveFile.beginRead("LeiDian_studyOver");
            GameEngine.studyOver = saveFile.readBool();
            saveFile.closeRead();
        }

    }

    public static void saveMusicOpen() {
        SaveFile saveFile = SaveFile.getInstance();
        saveFile.beginWrite("LeiDian_MusicOpen");
        saveFile.writeBool(GameEngine.musicOpen);
        saveFile.endWrite();
    }

    public static void loadMusicOpen() {
        SaveFile saveFile = SaveFile.getInstance();
        if (SaveFile.hasRecord("LeiDian_MusicOpen")) {
            saveFile.beginRead("LeiDian_MusicOpen");
            GameEngine.musicOpen = saveFile.readBool();
            saveFile.closeRead();
        }

    }
}
