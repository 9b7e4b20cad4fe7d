// Stand-in for the sheet reader's sheet.
package d;

public interface g {
}
