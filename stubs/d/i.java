// Stand-in for the sheet reader's workbook, handing on to jxl.
package d;

import java.io.IOException;
import java.io.InputStream;

import jxl.Workbook;
import jxl.read.biff.BiffException;

public class i {
    public final Workbook workbook;

    public i(Workbook workbook) {
        this.workbook = workbook;
    }

    public static i c(InputStream inputStream) throws IOException, BiffException {
        return new i(Workbook.getWorkbook(inputStream));
    }

    /** The number of sheets. */
    public int a() {
        return workbook.getNumberOfSheets();
    }

    public g b(int index) {
        return new d.n.a.p1(workbook.getSheet(index));
    }
}
