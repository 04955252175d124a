// Month view for view/calendar/JSCalendarFrame. After each load the app defines window.fetchEvents,
// createEvent, showEvent and logM and calls refreshCalendar(); the events of the shown weeks come
// back through window.fetchCallback. Each page sets CAL_TEXT (month and day names) first.
var shown = new Date();
shown.setDate(1);

window.onerror = function (message) {
	if (window.logM) {
		window.logM("calendar: " + message);
	}
};

function pad(n) {
	return (n < 10 ? "0" : "") + n;
}

// the app's date format, yyyy-MM-dd HH:mm:ss
function stamp(d) {
	return d.getFullYear() + "-" + pad(d.getMonth() + 1) + "-" + pad(d.getDate()) + " 00:00:00";
}

// events come as yyyy-MM-ddTHH:mm:ss, local time
function parse(iso) {
	var p = iso.split(/[-T: ]/);
	return new Date(p[0], p[1] - 1, p[2], p[3] || 0, p[4] || 0, p[5] || 0);
}

// the Monday on or before the first of the shown month; the grid shows six weeks from it
function firstDay() {
	var d = new Date(shown.getFullYear(), shown.getMonth(), 1);
	d.setDate(1 - (d.getDay() + 6) % 7);
	return d;
}

window.refreshCalendar = function () {
	var start = firstDay(), end = firstDay();
	end.setDate(end.getDate() + 42);
	draw([]);
	if (window.fetchEvents) {
		window.fetchEvents(JSON.stringify({start: stamp(start), end: stamp(end)}));
	}
};

window.fetchCallback = function (events) {
	draw(events);
};

function moveMonth(step) {
	shown.setMonth(shown.getMonth() + step);
	window.refreshCalendar();
}

function goToday() {
	shown = new Date();
	shown.setDate(1);
	window.refreshCalendar();
}

function draw(events) {
	document.getElementById("title").textContent = CAL_TEXT.months[shown.getMonth()] + " " + shown.getFullYear();
	var grid = document.getElementById("grid"), day = firstDay(), today = stamp(new Date());
	grid.innerHTML = "";
	var head = grid.insertRow();
	for (var i = 0; i < 7; i++) {
		var th = document.createElement("th");
		th.textContent = CAL_TEXT.days[i];
		head.appendChild(th);
	}
	for (var w = 0; w < 6; w++) {
		var row = grid.insertRow();
		for (i = 0; i < 7; i++) {
			var cell = row.insertCell(), from = new Date(day.getTime()), to = new Date(day.getTime());
			to.setDate(to.getDate() + 1);
			cell.className = (day.getMonth() == shown.getMonth() ? "" : "other") + (stamp(day) == today ? " today" : "");
			cell.innerHTML = "<div class='num'>" + day.getDate() + "</div>";
			cell.onclick = createOn(from);
			for (var e = 0; e < events.length; e++) {
				var start = parse(events[e].start), end = parse(events[e].end);
				if (start < to && (end > from || start >= from)) {
					cell.appendChild(eventBox(events[e], start));
				}
			}
			day.setDate(day.getDate() + 1);
		}
	}
}

function createOn(date) {
	return function () {
		window.createEvent(stamp(date));
	};
}

function eventBox(ev, start) {
	var div = document.createElement("div");
	div.className = "event" + (ev.open == 1 ? " open" : "");
	div.textContent = (ev.allDay ? "" : pad(start.getHours()) + ":" + pad(start.getMinutes()) + " ") + (ev.title || "");
	div.onclick = function (event) {
		event.stopPropagation();
		window.showEvent(ev.id, ev.type);
	};
	return div;
}
