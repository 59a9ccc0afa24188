/*
 * Writes curves to a text file: first the curve count, then one "x y z" line per point, with no
 * separator between curves. The constructor opens the stream and write closes it in finally, so
 * only the first write call produces output.
 */
package asu.kmeans;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class WriteFile {

	private BufferedWriter bw = null;
	private ArrayList<Curve3D> pcs = null;
	private int size = 0;

	public WriteFile(String outfile, ArrayList<Curve3D> curves) {
		try {
			bw = new BufferedWriter(new FileWriter(outfile));
			this.pcs = curves;
			// The size is taken once here, so curves added to the list later are not written.
			this.size = pcs.size();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write() {
		try {
			bw.write(size + "");
			bw.newLine();
			for (int i = 0; i < size; i++) {
				writeToFile(this.pcs.get(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.flush();
					bw.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void writeToFile(Curve3D c) throws IOException {
		for (int i = 0; i < c.size(); i++) {
			String str = "";
			str += c.getPoint(i).x + " ";
			str += c.getPoint(i).y + " ";
			str += c.getPoint(i).z;
			bw.write(str);
			bw.newLine();
		}
	}
}
