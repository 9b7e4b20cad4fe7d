// Stand-in for the sheet reader's sheet with its cells, handing on to jxl: a() reads the cells
// into i (rows, then columns; an empty cell stays null), g_3 the rows, h the columns.
package d.n.a;

import d.g;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;

public class p1 implements g {
    public final Sheet sheet;
    public Cell[][] i;
    public int g_3;
    public int h;

    public p1(Sheet sheet) {
        this.sheet = sheet;
    }

    public void a() {
        g_3 = sheet.getRows();
        h = sheet.getColumns();
        i = new Cell[g_3][h];
        for (int row = 0; row < g_3; row++) {
            for (int column = 0; column < h; column++) {
                Cell cell = sheet.getCell(column, row);
                if (cell.getType() != CellType.EMPTY) {
                    i[row][column] = cell;
                }
            }
        }
    }
}
