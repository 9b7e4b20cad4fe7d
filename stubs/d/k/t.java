// Stand-in for the sheet reader's empty cell.
package d.k;

import d.a_2;

public class t implements a_2 {
    public final int column;
    public final int row;

    public t(int column, int row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public String b() {
        return "";
    }
}
