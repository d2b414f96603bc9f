/*
 * Plain holder for one invoice row: six string fields, each with a getter and a setter and no
 * checks, so any of them may be null.
 */
package Model;

public class InvoiceLsit_Bean {
    /**
     * Amounts are kept as strings, and nothing here parses them or checks that balanceamount
     * equals amount minus paidamount.
     */
    private String invoiceId, invoice_date, due_date, amount, paidamount, balanceamount;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getBalanceamount() {
        return balanceamount;
    }

    public void setBalanceamount(String balanceamount) {
        this.balanceamount = balanceamount;
    }
}
