<?xml version="1.0" encoding="UTF-8"?>
<registration>
	<request>http://media.adfeed.example/adlist.php?key={devkey}&amp;type={type}&amp;{info}&amp;cb={random}&amp;mb={checksum}</request>
	<impression>http://media.adfeed.example/impression.php?zone={zoneid}&amp;ad={adid}{add-impression}&amp;cb={random}&amp;mb={checksum}</impression>
	<vastEvent>http://media.adfeed.example/vastevent.php?zone={zoneid}&amp;ad={adid}&amp;eventname={eventname}{add-vastevent}&amp;cb={random}&amp;mb={checksum}</vastEvent>
	<click>http://media.adfeed.example/click.php?zone={zoneid}&amp;ad={adid}{add-click}&amp;cb={random}&amp;mb={checksum}</click>
	<empty>http://media.adfeed.example/empty.php?zone={zoneid}&amp;ad={adid}&amp;cb={random}&amp;mb={checksum}</empty>
</registration>
