/*
 * Declares EnsdfTableData in package nds.ensdf as a public class with no members.
 */
package nds.ensdf;

public class EnsdfTableData {
}
