"""Signal files read by ecg, rsp and all_in_one_from_file (standard library only).

A file holds the frames the biosignal channel streams, one frame a line, either
  - as JSON, the frame as the channel's data event carries it:
    {"sequence": 12, "analogData": [32768, 33012], "digitalInput": [0], "comments": null}
    (the whole event {"action": "ACTION_DATA_PUSH", "identifier": .., "data": {..}} is read too), or
  - as plain numbers separated by commas, spaces or tabs: the sequence, then the analog values.
analogData holds one raw ADC value a channel, in the order of the acquisition's sources.
Empty lines and lines starting with '#' are skipped.

splitList cuts a recording into segments: each item is a time in seconds from the start; the
results are given per segment. An empty list keeps one segment, the whole recording.
"""
import json
import os


def read_channels(path):
    """The analog channels of the file: one list of raw values a channel."""
    channels = []
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if not line or line.startswith('#'):
                continue
            if line.startswith('{'):
                frame = json.loads(line)
                values = frame.get('data', frame)['analogData']
            else:
                values = line.replace(',', ' ').split()[1:]
            for i, v in enumerate(values):
                if i == len(channels):
                    channels.append([])
                channels[i].append(float(v))
    if not channels:
        raise ValueError('no samples in ' + path)
    return channels


def segments(n, sample_rate, split_list):
    """(start, end) sample indexes of the segments that the split times cut n samples into."""
    cuts = sorted({int(round(float(t) * sample_rate)) for t in split_list})
    bounds = [0] + [c for c in cuts if 0 < c < n] + [n]
    return list(zip(bounds, bounds[1:]))


def figure_name(path, kind, save_fig):
    """The file a figure of the result is saved as, or None when saveFig is off."""
    return os.path.splitext(path)[0] + '_' + kind + '.svg' if save_fig else None


def save_figure(path, kind, save_fig, plots):
    """Saves the figure of the result when saveFig is on: an SVG line plot of each (name, values)
    signal over its samples, one panel a signal. Returns the figure's file, or None."""
    name = figure_name(path, kind, save_fig)
    if name is None:
        return None
    width, height = 1000, 200
    parts = ['<svg xmlns="http://www.w3.org/2000/svg" width="%d" height="%d">' % (width, height * len(plots)),
             '<rect width="100%" height="100%" fill="white"/>']
    for row, (label, values) in enumerate(plots):
        top = row * height
        low, high = min(values), max(values)
        span = (high - low) or 1.0
        step = max(1, len(values) // width)
        points = ' '.join('%.1f,%.1f' % (i * (width - 1) / max(1, len(values) - 1),
                                         top + 10 + (high - values[i]) * (height - 30) / span)
                          for i in range(0, len(values), step))
        parts.append('<rect x="0" y="%d" width="%d" height="%d" fill="none" stroke="gray"/>' % (top, width, height))
        parts.append('<polyline points="%s" fill="none" stroke="blue"/>' % points)
        parts.append('<text x="5" y="%d" font-size="12">%s (%.3g to %.3g)</text>' % (top + height - 5, label, low, high))
    parts.append('</svg>')
    with open(name, 'w', encoding='utf-8') as f:
        f.write('\n'.join(parts) + '\n')
    return name


def moving_average(x, w):
    """Centred moving average over w samples (fewer at the ends)."""
    half = w // 2
    sums = [0.0]
    for v in x:
        sums.append(sums[-1] + v)
    n = len(x)
    return [(sums[min(n, i + half + 1)] - sums[max(0, i - half)]) / (min(n, i + half + 1) - max(0, i - half))
            for i in range(n)]
