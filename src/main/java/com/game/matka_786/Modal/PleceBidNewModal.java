/*
 * Plain holder for one pending bid, with every value kept as the server's text.
 */
package com.game.matka_786.Modal;

/** One pending bid on the place-bid screen. */
public class PleceBidNewModal {
    /**
     * All nine fields are Strings that start null and are set one by one through setters; nothing
     * here parses, checks or trims them, so an amount such as "100" stays text until a caller
     * converts it.
     */
    private String bidNumber, bidAmount, gameType, id, digit, name, gameID, closeTime, openTime;

    public String getBidNumber() { return bidNumber; }
    public void setBidNumber(String bidNumber) { this.bidNumber = bidNumber; }
    public String getBidAmount() { return bidAmount; }
    public void setBidAmount(String bidAmount) { this.bidAmount = bidAmount; }
    public String getGameType() { return gameType; }
    public void setGameType(String gameType) { this.gameType = gameType; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setDigit(String digit) { this.digit = digit; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGameID() { return gameID; }
    public void setGameID(String gameID) { this.gameID = gameID; }
    public String getCloseTime() { return closeTime; }
    public void setCloseTime(String closeTime) { this.closeTime = closeTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }
}
