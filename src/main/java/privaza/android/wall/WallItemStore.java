package privaza.android.wall;

import java.util.ArrayList;

import privaza.android.wall.model.WallQuestion;

public class WallItemStore {
    public static ArrayList<WallQuestion> wallItems = new ArrayList<>();
    public static ArrayList<WallQuestion> privateWallItems = new ArrayList<>();
}
