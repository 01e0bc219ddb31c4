package math;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;

/**
 * Matrix holds a system of linear equations M p = y
 *
 */
public class Matrix {
    private double[][] M;
    private double[] y;

    /**
     * Keeps M and y by reference without copying, so later changes to either array reach solve.
     */
    public Matrix(double[][] M, double[] y){
        this.M = M;
        this.y = y;
    }

    /**
     * @return p with M p = y
     * @throws org.apache.commons.math3.linear.SingularMatrixException if M is singular
     */
    public double[] solve(){
        // LU needs M square, with as many rows as y has entries.
        return new LUDecomposition(new Array2DRowRealMatrix(M)).getSolver()
            .solve(new ArrayRealVector(y)).toArray();
    }
}
