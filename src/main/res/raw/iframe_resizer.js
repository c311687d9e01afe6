// iFrameResize(options, selector): keeps the height of the iframe(s) the selector names equal to the
// height of their content, on load and whenever the content changes size (same-origin content only;
// a cross-origin frame keeps the height it has).
function iFrameResize(options, selector) {
    var log = options && options.log;
    var frames = document.querySelectorAll(selector);
    function fit(frame) {
        try {
            var body = frame.contentWindow.document.body;
            var height = Math.max(body.scrollHeight, body.offsetHeight);
            if (height > 0 && frame.style.height !== height + 'px') {
                frame.style.height = height + 'px';
                if (log) console.log('iFrameResize: ' + selector + ' -> ' + height + 'px');
            }
        } catch (e) {
            if (log) console.log('iFrameResize: cannot read the frame content: ' + e);
        }
    }
    for (var i = 0; i < frames.length; i++) {
        (function (frame) {
            frame.style.width = '100%';
            frame.addEventListener('load', function () { fit(frame); });
            setInterval(function () { fit(frame); }, 500);
            fit(frame);
        })(frames[i]);
    }
}
