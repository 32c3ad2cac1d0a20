import processing.core.PApplet;

public class ConvertTool extends PApplet {
  public void setup()
  {
    // The first line of Filename.txt names the semicolon-separated input file.
    String filename = loadStrings("Filename.txt")[0];
    String[] fullLines = loadStrings(filename);
    String[] calcLine = split(fullLines[0],';');
    // Grid width comes from the header line; cells past the end of a shorter line are empty.
    String[][] cells = new String[fullLines.length][calcLine.length];

    for (int i = 0; i < fullLines.length; ++i) {
      String[] splitLine = split(fullLines[i],';');
      for (int j = 0; j < calcLine.length; ++j){
        cells[i][j] = j < splitLine.length ? splitLine[j] : "";
      }
    }

    String[] ConvertedData = {};
    int[] TableStartColumns = {};


    // this part right here detects which collumns need to be added to the file due to having a name for a new table in the header.
    for (int j = 0; j < cells[0].length ; j++) {
        // A non-empty header cell marks the first column of a table; the table spans as many
        // columns as its format line lists.
        if (cells[0][j].length() >= 1) {
              TableStartColumns = concat(TableStartColumns,new int[]{j});
      }
    }


    // this part right here builds the tables
    for (int j = 0; j < TableStartColumns.length ; j++ ) {
      //tableName
      ConvertedData = concat(ConvertedData,new String[]{"",cells[0][TableStartColumns[j]]});
      // writing the Format 
      String [] TableFormat = split(cells[1][TableStartColumns[j]],',');
      int TableStart = 3;


      for (int k = 0; k < TableFormat.length; k++ ) 
        {
          String formatType = TableFormat[k].toLowerCase();
          // the color type is written as "Color"
          if(formatType.equals("color")) {formatType = "Color";}
          // Line 1 holds the comma-separated types and line 2 one column name per cell, so "id"
          // with "Int" becomes "id,int".
          TableFormat[k] = cells[2][TableStartColumns[j]+k]+","+formatType;
        }
      ConvertedData = concat(ConvertedData,TableFormat);
      ConvertedData = concat(ConvertedData,new String[]{""});

      int rowAmount = 0;

      // Only rows from line 3 up to, but not including, the last line are counted, using the
      // table's first column.
      for(int k = TableStart; k < cells.length-1; k++) 
      {
        if(cells[k][TableStartColumns[j]].length() >= 1)
        {
          rowAmount++;
        } 
      }
      // start every row as an empty string
      String []currentRows = new String[rowAmount];
      for(int k = 0; k < rowAmount; k++) 
        {
          currentRows[k] = "";
        }

      for (int k = 0; k < rowAmount ; k++) 
      {
        for (int l = 0; l < TableFormat.length;l++) 
        {
          String cellvalue = cells[TableStart+k][TableStartColumns[j]+l];


          // strip the leading '#' from color values
          if(TableFormat[l].endsWith(",Color") && cellvalue != null && cellvalue.startsWith("#"))
          {
            // "#FF00AA" becomes "FF00AA".
            cellvalue = split(cellvalue,'#')[1];
          }

          if(TableFormat[l].endsWith(",bool") && cellvalue != null) 
          {
            cellvalue = cellvalue.toUpperCase();
            // After uppercasing, "0" and "1" become "FALSE" and "TRUE"; any other text stays
            // uppercased.
            if (cellvalue.equals("0"))
            {
              cellvalue = "FALSE";
            }
            if (cellvalue.equals("1"))
            {
              cellvalue = "TRUE";
            }
          }
          currentRows[k] = currentRows[k] + cellvalue;


          // cells are joined with ';', which no cell holds, so that ',' inside values can become '.'
          if(l < TableFormat.length-1)
          {
            currentRows[k] = currentRows[k] + ";";
          }
        }
        currentRows[k] = currentRows[k].replace(',','.');
        // This must run after the ',' to '.' replace; swapping the two would turn every separator
        // into '.'.
        currentRows[k] = currentRows[k].replace(';',',');
      }
      ConvertedData = concat(ConvertedData,currentRows);
    }
    saveStrings("data.txt",ConvertedData);
    exit();
  }

  public static void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "ConvertTool" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
