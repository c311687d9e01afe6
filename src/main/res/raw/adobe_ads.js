/* Ad hook injected into article pages: the ad services are not part of this build, so it only marks the page. */
(function () { document.documentElement.setAttribute('data-ads', 'off'); })();
