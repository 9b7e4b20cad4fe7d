// Stand-in for the sheet reader's cell; b() gives its contents.
package d;

public interface a_2 {
    String b();
}
