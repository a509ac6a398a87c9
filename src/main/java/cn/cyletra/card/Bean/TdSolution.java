/*
 * Describes one solution entry: its id, title, content, read count, and the cash amount and score
 * tied to downloading it. Id, title and content have setters. The read count and both download
 * costs are read-only here, so they stay 0 in a new instance.
 */
package cn.cyletra.card.Bean;

import java.io.Serializable;

public class TdSolution implements Serializable {

    private String content;
    private double downloadCash;
    private int downloadScore;
    private int readNum;
    private long solutionId;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getDownloadCash() {
        return downloadCash;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public int getReadNum() {
        return readNum;
    }

    public long getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(long solutionId) {
        this.solutionId = solutionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
