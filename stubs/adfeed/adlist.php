<?xml version="1.0" encoding="UTF-8"?>
<videoAds zone="12">
	<videoAd id="5">
		<vastUrl>http://media.adfeed.example/vast.xml</vastUrl>
		<add impression="imp=1" click="clk=1" vastevent="ve=1" />
		<skip minDuration="5" showAfter="2" showFor="10" />
	</videoAd>
	<empty id="7" />
</videoAds>
