/*
 * Tests ConvertTool end to end by running it as a child JVM in a fresh temporary folder on a
 * semicolon-separated sheet, then comparing the lines it writes to data.txt.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertToolTest {
  /**
   * JUnit gives each test a new empty root folder and deletes it afterwards, so one test's
   * data.txt never leaks into another.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  // Starts ConvertTool in a new folder holding Filename.txt and the sheet, and returns data.txt.
  List<String> convert(String... sheet) throws Exception {
    File dir = folder.getRoot();
    Files.write(new File(dir, "Filename.txt").toPath(), Arrays.asList("sheet.csv"));
    Files.write(new File(dir, "sheet.csv").toPath(), Arrays.asList(sheet));
    // Reusing this JVM's class path lets the child find ConvertTool, and inheritIO shows its
    // output in the test log.
    Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "ConvertTool")
        .directory(dir).inheritIO().start();
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    // A hung process is killed before the assert fails, so no stray JVM outlives the test.
    p.destroyForcibly();
    assertTrue("ConvertTool did not end", ended);
    return Files.readAllLines(new File(dir, "data.txt").toPath());
  }

  @Test
  public void convertsTablesSideBySide() throws Exception {
    List<String> data = convert(
        "Items;;;Tags",
        "Int,String,Float;;;String",
        "id;name;price;tag",
        "1;Apple;1,5;red",
        "2;Bell-Pear;-2",
        "3;Plum;0,25;",
        ";;;");
    // Decimal commas become dots, so "1,5" becomes "1.5". A blank tag cell adds no row to Tags, so
    // only "red" is left.
    assertEquals(Arrays.asList("", "Items", "id,int", "name,string", "price,float", "",
        "1,Apple,1.5", "2,Bell-Pear,-2", "3,Plum,0.25",
        "", "Tags", "tag,string", "", "red"), data);
  }

  @Test
  public void convertsColorAndBoolCells() throws Exception {
    List<String> data = convert(
        "Cells;;;",
        "Color,Bool,Int;;;",
        "shade;flag;count;",
        "#FF00AA;0;1;",
        "00FF00;1;1;",
        "#123456;yes;2;",
        ";;;");
    // A leading '#' is dropped, so "#FF00AA" becomes "FF00AA". Bool 0 and 1 become FALSE and TRUE,
    // and other text is upper-cased, so "yes" becomes "YES".
    assertEquals(Arrays.asList("", "Cells", "shade,Color", "flag,bool", "count,int", "",
        "FF00AA,FALSE,1", "00FF00,TRUE,1", "123456,YES,2"), data);
  }
}
